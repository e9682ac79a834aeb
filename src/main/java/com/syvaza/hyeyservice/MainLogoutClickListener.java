/*
 * Click handler that calls MainActivity.logout for any click, ignoring which view was clicked.
 */
package com.syvaza.hyeyservice;

import android.view.View;

class MainLogoutClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	MainLogoutClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		mainActivity.logout();
	}
}
