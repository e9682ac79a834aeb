/*
 * Closes the sale detail dialog by cancelling it; the stored item listener is kept but not used
 * when the button is clicked.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

/** Cancels the sale detail dialog. */
class SaleDetailDialogCancelListener implements DialogInterface.OnClickListener
{
	final SaleItemClickListener itemClick;
	
	SaleDetailDialogCancelListener(SaleItemClickListener itemClick)
	{
		this.itemClick = itemClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();	
	}

}
