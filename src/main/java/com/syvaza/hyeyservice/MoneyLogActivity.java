/*
 * Shows the money log in a paged, pull-to-refresh list. loadMoneyLog builds the URL from
 * GetMoneyLog_url, the static LoginActivity credentials and pageNum, then runs a MoneyLogLoadTask
 * bound to the list. Refresh resets the page to 1, and load-more advances it.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.syvaza.common.NetworkChecker;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;

public class MoneyLogActivity extends Activity implements TaskCallback {

	RefMoreListView refreshList;
	ArrayList dataList;
	SimpleAdapter adapter;

	int pageNum = 1;
	int pageSize = 50;

	/**
	 * The page in the URL comes from pageNum at call time, so callers change pageNum before
	 * calling here.
	 */
	private void loadMoneyLog() {
		String strUrl = getString(R.string.GetMoneyLog_url) + 
				"&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey + "&page=" + pageNum;

		MoneyLogLoadTask loadTask = new MoneyLogLoadTask(this);
		loadTask.bind(this, refreshList);
		loadTask.execute(new String[] { strUrl });
	}

	@Override
	public void onRefresh() {
		// pageNum changes only after the network check passes, so an offline gesture leaves the
		// current page unchanged.
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum = 1;
			loadMoneyLog();
		}
	}

	@Override
	public void onLoadMore() {
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum++;
			loadMoneyLog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getmoneylog);

		refreshList = (RefMoreListView) findViewById(R.id.lvgetmoneylog);
		refreshList.setOnRefreshListener(this);
		dataList = new ArrayList();

		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadMoneyLog();
		}
	}

}
