/*
 * Shows the page at crop_url in a WebView with caching turned off, so each open fetches the page
 * again. The page loads only when the network is available, while the return button is always
 * wired to CropCancelClickListener.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.syvaza.common.NetworkChecker;

public class CropActivity extends Activity {
	
	WebView webView;
	
	private void bindReturnButton() {
		Button button = (Button) findViewById(R.id.btn_return_crop);
		button.setOnClickListener(new CropCancelClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
	
		webView = (WebView) findViewById(R.id.wv_crop);
		
		if (new NetworkChecker().isNetworkAvailable(this)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.loadUrl(getString(R.string.crop_url));
		}
		bindReturnButton();
	}
}
