/*
 * Opens Cart13Activity from the search screen and finishes that screen, so pressing back in the
 * cart does not return to the search.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;

/**
 * 打开购物车点击监听类
 */
class OpenCartClickListener implements View.OnClickListener
{
	final Search13KcbsActivity activity;
	OpenCartClickListener(Search13KcbsActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent=new Intent(activity,Cart13Activity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
