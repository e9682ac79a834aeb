package com.syvaza.hyeyservice;

import android.view.View;
import android.view.View.OnClickListener;

class SendNeddDrugCloseListener implements OnClickListener
{
	
	SendNeddDrugActivity activity = null;
	
	public SendNeddDrugCloseListener (SendNeddDrugActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

}
