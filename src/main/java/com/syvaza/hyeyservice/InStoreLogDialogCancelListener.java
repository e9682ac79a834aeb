/*
 * Negative-button handler for the in-store log detail dialog; clicking it only cancels the dialog
 * and leaves the list untouched.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

class InStoreLogDialogCancelListener implements DialogInterface.OnClickListener {
	final InStoreLogItemClickListener parentListener;
	
	InStoreLogDialogCancelListener(InStoreLogItemClickListener owner) {
		this.parentListener = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	dialog.cancel();
	}
}
