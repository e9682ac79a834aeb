/*
 * Fetches a URL's body as text with a GET request and, when asked, decrypts it with a DesCipher
 * built from LoginActivity.userName. Every failure, including a non-200 response, leaves the
 * result as the empty string.
 */
package com.syvaza.common;

import com.syvaza.hyeyservice.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {
	public static String fetchText(String address, boolean requireDecrypt) {
		String result = ""; // 连接失败时返回空串，由调用者按格式错误处理
		URL url = null;

		try {
			url = new URL(address);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		// If the URL was malformed, url is still null here, so openConnection throws
		// NullPointerException and the catch below returns the empty result.
		try {
			HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
			urlconn.setConnectTimeout(10000);
			urlconn.setDoInput(true);
			urlconn.setRequestMethod("GET");
			urlconn.connect();
			if (urlconn.getResponseCode() == 200) {
				InputStream is = urlconn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				byte[] data = baos.toByteArray();

				// Decoded with the platform default charset; when decrypting, this text must be
				// the hex ciphertext that DesCipher.decrypt expects.
				result = new String(data);
				if (requireDecrypt) {
					DesCipher dc = new DesCipher(LoginActivity.userName);
					result = dc.decrypt(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
