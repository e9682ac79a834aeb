/*
 * Click handler that opens SearchDrugPubActivity from MainActivity with an intent carrying no
 * extras.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;

class MainSearchClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	MainSearchClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		intent = new Intent(mainActivity, SearchDrugPubActivity.class);
		
		mainActivity.startActivity(intent);
	}
}
