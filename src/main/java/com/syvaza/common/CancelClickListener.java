/*
 * Negative-button handler for the no-network dialog: it dismisses the dialog and closes the screen
 * that ran the check.
 */
package com.syvaza.common;

import android.app.Activity;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final NetworkChecker checker;
	CancelClickListener(NetworkChecker value)
	{
		checker = value;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// checker.context is the context last given to isNetworkAvailable; it must be an Activity,
		// or the cast below throws ClassCastException.
		dialog.cancel();
		((Activity)checker.context).finish();

	}

}
