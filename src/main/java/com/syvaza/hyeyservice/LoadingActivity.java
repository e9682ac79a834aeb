/*
 * Splash screen whose only work is to start a version check through UpdateManager when the network
 * is available. Offline, it just shows the loading layout, and onPostCreate only defers to the
 * superclass.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;

import com.syvaza.common.NetworkChecker;
import com.syvaza.common.UpdateManager;

public class LoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		
		if (new NetworkChecker().isNetworkAvailable(this)) {
			new UpdateManager(this).checkVersion();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}


}
