/*
 * Click handler that opens TopsalesActivity with no extras, so that screen starts at page 1 sorted
 * by number.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;

class MainTopsalesClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	MainTopsalesClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		intent = new Intent(mainActivity, TopsalesActivity.class);

		mainActivity.startActivity(intent);
	}
}
