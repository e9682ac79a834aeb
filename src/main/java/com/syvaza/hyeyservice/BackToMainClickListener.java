/*
 * Closes the top-sales screen and opens MainActivity in its place when the bound view is clicked.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;

class BackToMainClickListener implements View.OnClickListener{
	final TopsalesActivity activity;
	
	BackToMainClickListener(TopsalesActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		
		activity.startActivity(intent);
		
		//关闭当前Activity
		activity.finish();
	}

}
