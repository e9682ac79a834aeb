/*
 * Shows a settlement list. On creation, and only when the network is available, it builds a
 * request URL from the static credentials in LoginActivity and hands it to a BalanceTask bound to
 * the list view; offline, the list stays empty.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.syvaza.common.NetworkChecker;

public class BalanceActivity extends Activity {
	ListView balanceList;
	
	private void loadBalance() {
		String strUrl = getString(R.string.GetSettlement_url) + "&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey;
		
		BalanceTask balanceTask = new BalanceTask(this);
		balanceTask.bindView(this, balanceList);	
		balanceTask.execute(strUrl);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		
		balanceList = (ListView) findViewById(R.id.lvbalance);
		
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadBalance();
		}
	}
}
