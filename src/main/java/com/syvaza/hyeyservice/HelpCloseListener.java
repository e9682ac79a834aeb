/*
 * Click handler that closes the help screen by finishing the activity it was given.
 */
package com.syvaza.hyeyservice;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
	final HelpActivity helpActivity;
	
	HelpCloseListener(HelpActivity helpActivity) {
		this.helpActivity = helpActivity;
	}

	@Override
	public void onClick(View v) {
		helpActivity.finish();
	}
}
