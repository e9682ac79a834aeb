/*
 * Dialog button handler that keeps the StoreItemClickListener it was made with. Any press cancels
 * the dialog, whichever button it is.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

/**
 * Closes the stock detail dialog.
 */
class StoreDialogCancelListener  implements DialogInterface.OnClickListener{
	final StoreItemClickListener listener;

	StoreDialogCancelListener(StoreItemClickListener listener) {
		this.listener = listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only cancels the dialog. No list or task state changes.
		dialog.cancel();		
	}
}
