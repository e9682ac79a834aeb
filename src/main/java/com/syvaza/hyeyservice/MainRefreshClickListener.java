package com.syvaza.hyeyservice;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	MainRefreshClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		mainActivity.logout();
	}
}
