package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

class HelpCloseListener implements View.OnClickListener {
	final HelpActivity helpActivity;
	
	HelpCloseListener(HelpActivity helpActivity) {
		this.helpActivity = helpActivity;
	}

	@Override
	public void onClick(View v) {
		Button btn = (Button) v;
		helpActivity.finish();
	}
}
