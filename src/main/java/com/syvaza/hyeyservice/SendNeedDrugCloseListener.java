/*
 * Return button handler that finishes the SendNeedDrugActivity it was built with, whatever view
 * was clicked.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.view.View.OnClickListener;

class SendNeedDrugCloseListener implements OnClickListener
{
	
	SendNeedDrugActivity activity = null;
	
	public SendNeedDrugCloseListener (SendNeedDrugActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

}
