package com.syvaza.hyeyservice;

import android.content.DialogInterface;

class DrugPubDetailCancelListener implements android.content.DialogInterface.OnClickListener
{
	private DrugPubItemClickListener item = null;
	
	public DrugPubDetailCancelListener (DrugPubItemClickListener item)
	{
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
