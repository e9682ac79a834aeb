/*
 * Handles a button press on the drug detail dialog by cancelling it. The which argument is
 * ignored, so every button it is attached to acts the same.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

/**
 * Cancel button of the drug detail dialog. It calls cancel, so any cancel listener on the dialog
 * also runs.
 */
class DrugDetailDialogCancelListener implements DialogInterface.OnClickListener{
	final DrugDetailListener outer;
	
	DrugDetailDialogCancelListener(final DrugDetailListener outer){
		this.outer = outer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
