/*
 * Handler where every delivered message clears MainActivity.exitPending; the message contents are
 * never examined.
 */
package com.syvaza.hyeyservice;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity mainActivity;
	
	MainHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		mainActivity.exitPending = false;
	}
}
