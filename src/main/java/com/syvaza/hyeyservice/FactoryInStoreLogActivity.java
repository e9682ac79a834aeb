/*
 * Shows the factory put-in-store log as a paged, pull-to-refresh list. loadLog appends the current
 * pageNum and the static LoginActivity credentials to the URL and runs a FactoryInStoreLoadTask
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

public class FactoryInStoreLogActivity extends Activity implements TaskCallback {

	RefMoreListView refreshList;
	ArrayList dataList;
	SimpleAdapter adapter;
	
	int pageNum = 1;
	int pageSize = 50;

	/**
	 * The page number is part of the URL, so pageNum selects which page is fetched; for example,
	 * two load-more gestures after the first load request page 3.
	 */
	private void loadLog() {
		String strUrl = getString(R.string.GetFactoryPutInStoreLog_url) + 
				"&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey + "&page=" + pageNum;
		
		FactoryInStoreLoadTask loadTask = new FactoryInStoreLoadTask(this);
		loadTask.bindViews(this, refreshList);
		loadTask.execute(new String[] { strUrl });
	}
	
	@Override
	public void onRefresh() {
		// The network check runs before pageNum changes, so a gesture made offline leaves the page
		// counter untouched.
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum = 1;
			loadLog();		
		}
	}

	@Override
	public void onLoadMore() {
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum++;
			loadLog();		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instorefactorylog);
		
		refreshList = (RefMoreListView) findViewById(R.id.lvinstorelogf);
		refreshList.setOnRefreshListener(this);
		dataList = new ArrayList();			
		
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadLog();	
		}
	}
	
}
