/*
 * Loads cart data from the get13cart_url endpoint into a pull-to-refresh list, and this activity
 * receives the list's refresh and load-more gestures through TaskCallback. Every load builds a URL
 * from the static user name and passkey in LoginActivity, then runs a Cart13LoadTask bound to the
 * same list view. Each entry point checks the network first and does nothing when offline.
 */
package com.syvaza.hyeyservice;

import android.os.Bundle;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.syvaza.common.BaseActivity;
import com.syvaza.common.NetworkChecker;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;

public class Cart13Activity extends BaseActivity implements TaskCallback {

	RefMoreListView refreshList;
	ArrayList dataList;
	SimpleAdapter adapter;
	Button searchButton;
	
	int pageNum = 1;
	int pageSize = 50;
	
	private void bindSearch() {
		searchButton.setOnClickListener(new Cart13ClickListener(this));
	}
	
	/**
	 * A new task is created and bound to this activity and the list on every call, so each refresh
	 * or load-more starts its own request.
	 */
	void loadCart13() {
		String strUrl = getString(R.string.get13cart_url) + 
				"&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey;
		
		Cart13LoadTask loadTask = new Cart13LoadTask(this);
		loadTask.bind(this, refreshList);
		loadTask.execute(new String[] { strUrl });
	}
	
	@Override
	public void onRefresh() {
		pageNum = 1;
	
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadCart13();		
		}
	}

	@Override
	public void onLoadMore() {
		pageNum++;
	
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadCart13();		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart13);
		
		// The list is looked up and given this activity as its listener before any load, because
		// the task later binds to this same view.
		refreshList = (RefMoreListView) findViewById(R.id.lvcart13);
		refreshList.setOnRefreshListener(this);
		dataList = new ArrayList();
		searchButton = (Button) findViewById(R.id.btn_searchkcbs_cart13);
			
		// The search button is bound before the network check, so it works even when the initial
		// load is skipped offline.
		bindSearch();
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadCart13();	
		}
	}
}
