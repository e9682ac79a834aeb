/*
 * Positive-button handler for the no-network dialog that opens the system wireless settings.
 */
package com.syvaza.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SettingsClickListener implements DialogInterface.OnClickListener {
	final NetworkChecker checker;
	SettingsClickListener(NetworkChecker value)
	{
		this.checker = value;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Uses the context saved by the last isNetworkAvailable call and, unlike the cancel
		// button, leaves the calling screen open.
		checker.context.startActivity(intent);
	}

}
