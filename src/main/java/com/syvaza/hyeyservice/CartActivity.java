/*
 * Loads cart data from the getcart_url endpoint into a pull-to-refresh list, and this activity
 * receives the list's refresh and load-more gestures through TaskCallback. Each load uses the
 * static user name and passkey from LoginActivity and runs a fresh CartLoadTask that is given this
 * activity and the list. The search button opens a search through OpenKcbsSearchClickListener.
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

public class CartActivity extends BaseActivity implements TaskCallback {

	RefMoreListView refreshList;
	ArrayList dataList;
	SimpleAdapter adapter;
	Button searchButton;
	
	int pageNum = 1;
	int pageSize = 50;
	
	private void bindSearch() {
		searchButton.setOnClickListener(new OpenKcbsSearchClickListener(this));
	}
	
	/**
	 * Builds the URL and starts a new CartLoadTask on every call; setViews must come before
	 * execute so the task has its target list.
	 */
	void loadCart() {
		String strUrl = getString(R.string.getcart_url) + 
				"&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey;
		
		CartLoadTask loadTask = new CartLoadTask(this);
		loadTask.setViews(this, refreshList);
		loadTask.execute(strUrl);
	}
	
	@Override
	public void onRefresh() {
		pageNum = 1;
	
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadCart();		
		}
	}

	@Override
	public void onLoadMore() {
		pageNum++;
	
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadCart();		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		
		refreshList = (RefMoreListView) findViewById(R.id.lvcart);
		refreshList.setOnRefreshListener(this);
		dataList = new ArrayList();
		searchButton = (Button) findViewById(R.id.btn_searchkcbs_cart);
			
		// Binding comes first, so search stays usable when the network check below skips the
		// initial load.
		bindSearch();
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadCart();	
		}
	}
}
