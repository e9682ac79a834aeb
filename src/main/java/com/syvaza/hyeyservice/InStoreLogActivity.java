/*
 * Shows the put-in-store log in a paged, pull-to-refresh list. loadLog builds the URL from
 * putinstore_url, the static LoginActivity credentials and pageNum, then runs an InStoreLogTask
 * bound to the list. Refresh sets the page back to 1, and load-more advances it.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.syvaza.common.NetworkChecker;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;

public class InStoreLogActivity extends Activity implements TaskCallback {

	SimpleAdapter adapter;
	ArrayList dataList;
	RefMoreListView refreshList;
	
	int pageNum = 1;
	int pageSize = 50;

	/**
	 * The page in the URL is read from pageNum at call time, so onRefresh and onLoadMore set it
	 * before calling here.
	 */
	private void loadLog() {
		String strUrl = getString(R.string.putinstore_url) + 
				"&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey + "&page=" + pageNum;
		
		InStoreLogTask loadTask = new InStoreLogTask(this);
		loadTask.bindView(this, refreshList);
		loadTask.execute(strUrl);
	}
	
	@Override
	public void onRefresh() {
		// pageNum changes only after the network check passes, so offline gestures do not skip or
		// reset pages.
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
		setContentView(R.layout.activity_instorelog);
		
		refreshList = (RefMoreListView) findViewById(R.id.lvinstorelog);
		refreshList.setOnRefreshListener(this);
		dataList = new ArrayList();			
		
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadLog();	
		}
	}
	
}
