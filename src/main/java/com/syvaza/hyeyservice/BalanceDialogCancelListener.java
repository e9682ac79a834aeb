/*
 * Negative-button handler for the balance detail dialog; clicking it only cancels the dialog and
 * leaves the list untouched.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

class BalanceDialogCancelListener implements DialogInterface.OnClickListener {
	final BalanceItemClickListener listener;
	
	BalanceDialogCancelListener(BalanceItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	dialog.cancel();     
	}
}
