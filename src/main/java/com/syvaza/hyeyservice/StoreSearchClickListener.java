package com.syvaza.hyeyservice;

import android.view.View;

import com.syvaza.common.NetworkChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Runs a stock search for the entered drug name.
 */
class StoreSearchClickListener implements View.OnClickListener {
	final StoreActivity activity;

	StoreSearchClickListener(StoreActivity context) {
		this.activity = context;
	}
	@Override
	public void onClick(View v) {
		// The name is not trimmed. It is stored GB2312-encoded on the activity and passed to
		// loadStore in that form. A new search starts again at page 1.
		activity.page = 1;
		activity.drugName = activity.drugNameEdit.getText().toString();
		try {
			activity.drugName = URLEncoder.encode(activity.drugName, "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		NetworkChecker checker = new NetworkChecker();
		boolean canUseNet = checker.isNetworkAvailable(activity);
		// With no network, nothing is loaded and NetworkChecker shows its dialog.
		if (canUseNet) {
			activity.loadStore(activity.drugName);
		}
	
	}
}
