/*
 * Decrypts hex-encoded DES/CBC/PKCS5 ciphertext into a string, using one 8-character key as both
 * the DES key and the IV. The constructor sets the key through padKey, and decrypt turns the hex
 * text into bytes with hexToBytes before running the cipher.
 */
package com.syvaza.common;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
	private String key;

	public DesCipher(String key) {
		if (key.length() == 0) {
		}
		this.key = padKey("PLACEHOLDER_KEY");
	}

	/**
	 * String key
	 * 不足8位的，以最后一个字符补位。
	 * 超过8位的，截断
	 */
	private String padKey(String value) {
		// Forces the value to exactly 8 characters: "abcdefghij" becomes "abcdefgh", and "abc"
		// becomes "abcccccc" by repeating the last character.
		if (value.length() > 8) {
			return value.substring(0, 8);
		} else if (value.length() < 8) {
			char[] sc = value.toCharArray();
			char[] dc = new char[8];
			for (int i = 0; i < dc.length; i++) {
				if (i < sc.length)
					dc[i] = sc[i];
				else
					dc[i] = sc[sc.length - 1];
			}
			value = new String(dc);
		}
		return value;
	}

	public String decrypt(String encrypted) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		byte[] encryBytes = hexToBytes(encrypted);

		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// DESKeySpec reads the first 8 key bytes, and the same bytes become the IV, which DES in
		// CBC mode requires to be exactly 8 bytes, so the key's characters must each take one
		// UTF-8 byte.
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(keySpec);
		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));

		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
		// doFinal removes the PKCS5 padding and throws BadPaddingException when the key or the
		// data does not match; the plaintext is decoded with the platform default charset.
		byte[] clearBytes = cipher.doFinal(encryBytes);
		return new String(clearBytes);
	}

	public byte[] hexToBytes(String hex) {
		// Each pair of hex digits becomes one byte, so "0aff" gives 0x0a and (byte)0xff; an odd
		// trailing digit is dropped, and a non-hex pair throws NumberFormatException.
		byte[] ret = new byte[hex.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2),
					16);
		}
		return ret;
	}
}
