/*
 * Lists factory store information in a paged, refreshable list, filtered by drug name. loadStore
 * puts the drug name, pageNum and the static LoginActivity credentials into the URL and runs a
 * FactoryStoreLoadTask bound to the list. Refresh resets pageNum to 1, and load-more increments
 * it; both reuse the drugName field, so a filter stored there carries across paging.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvaza.common.NetworkChecker;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;

public class FactoryStoreActivity extends Activity implements TaskCallback {

	SimpleAdapter adapter;
	ArrayList dataList;
	RefMoreListView refreshList;
	TextView totalText;
	Button searchButton;
	EditText drugNameEdit;
	
	int pageNum = 1;
	int pageSize = 50;
	/**
	 * This is the filter that refresh and load-more pass to loadStore; it is empty on the first
	 * load, which sends an empty ypmc parameter.
	 */
	String drugName = "";

	/**
	 * Unlike the sales screen, the page is always sent here, including page=1.
	 */
	final void loadStore(String drugName) {
		String strUrl = getString(R.string.GetFactoryStoreInfo_url) + 
				"&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey + "&ypmc=" + drugName + "&page=" + pageNum;

		FactoryStoreLoadTask loadTask = new FactoryStoreLoadTask(this);
		loadTask.bindViews(this, refreshList);
		loadTask.execute(new String[] { strUrl });
	}

	private void bindSearch() {
		searchButton.setOnClickListener(new FactoryStoreSearchClickListener(this));
	}
	
	@Override
	public void onRefresh() {
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum = 1;
			loadStore(drugName);
		}
	}

	@Override
	public void onLoadMore() {
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum++;
			loadStore(drugName);		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storefactory);
		
		refreshList = (RefMoreListView) findViewById(R.id.lvstoref);
		refreshList.setOnRefreshListener(this);
		totalText = (TextView) findViewById(R.id.tv_je_storef);
		searchButton = (Button) findViewById(R.id.btn_search_storef);
		drugNameEdit = (EditText) findViewById(R.id.edt_ypmc_storef);
		dataList = new ArrayList();

		// The initial load happens before the search button is bound; offline, neither the load
		// nor the list changes.
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadStore(drugName);
		}
		bindSearch();
	}

}
