/*
 * Click handler that opens LoginActivity from MainActivity. It does not finish MainActivity, so
 * that screen remains underneath.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;

class MainLoginClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	MainLoginClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		
		intent = new Intent(mainActivity, LoginActivity.class);
                
        mainActivity.startActivity(intent);
	}
}
