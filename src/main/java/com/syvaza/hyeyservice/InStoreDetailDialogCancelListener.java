/*
 * Closes the in-store detail dialog by cancelling it; the stored item listener is kept but not
 * used when the button is clicked.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

/** Cancels the in-store detail dialog. */
class InStoreDetailDialogCancelListener implements DialogInterface.OnClickListener
{
	final FactoryInStoreItemClickListener itemClick;
	
	InStoreDetailDialogCancelListener(FactoryInStoreItemClickListener itemClick)
	{
		this.itemClick = itemClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();	
	}

}
