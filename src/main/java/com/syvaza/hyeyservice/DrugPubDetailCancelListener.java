/*
 * Handles the negative button of the drug detail dialog that DrugPubItemClickListener builds,
 * closing the dialog through cancel so any cancel listener on it also runs.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

class DrugPubDetailCancelListener implements android.content.DialogInterface.OnClickListener
{
	private DrugPubItemClickListener listener = null;
	
	public DrugPubDetailCancelListener (DrugPubItemClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
