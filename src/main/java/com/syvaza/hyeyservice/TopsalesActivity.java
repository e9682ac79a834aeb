/*
 * Shows a top-100 sales ranking in a pull-to-refresh list, sorted by quantity or by amount. Each
 * load builds a URL from a string resource plus the current page and runs a TopsalesLoadTask bound
 * to this activity and its list. onRefresh restarts at page 1 and onLoadMore advances the page,
 * and both act only when the network is available.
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

public class TopsalesActivity extends BaseActivity implements TaskCallback {
	int pageIndex = 1;
	int pageSize = 100;
	
	Button btnNumber;
	Button btnMoney;
	Button btnNews;
	Button btnSearchDrugs;
	
	RefMoreListView listView;
	ArrayList list;
	SimpleAdapter adapter;
	
	boolean sortByNumber = true;
	
	final void loadTop100(boolean sortByNumber) {
		// Both URL resources must already contain a query string, since the page is appended with
		// an ampersand.
		String url = sortByNumber ? getString(R.string.GetSaleNumTop100_url) : getString(R.string.GetSaleMonTop100_url);
		url += "&page=" + pageIndex;

		TopsalesLoadTask task = new TopsalesLoadTask(TopsalesActivity.this);
		task.setViews(this, listView);
		task.execute(new String[] { url });
	}
	
	private void bindButtons(){
		btnNumber.setOnClickListener(new SortByNumberClickListener(this));
		btnMoney.setOnClickListener(new SortByMoneyClickListener(this));
		btnNews.setOnClickListener(new BackToMainClickListener(this));
		btnSearchDrugs.setOnClickListener(new OpenSearchDrugClickListener(this));
	}

	@Override
	public void onRefresh(){
		NetworkChecker chk = new NetworkChecker();
		
		if(chk.isNetworkAvailable(this))
		{
			pageIndex = 1;
			loadTop100(sortByNumber);
		}
		
	}
	@Override
	public void onLoadMore(){
		NetworkChecker chk = new NetworkChecker();
		if(chk.isNetworkAvailable(this))
		{
			// The counter advances only when a request is actually sent, so a failed network check
			// leaves the page unchanged.
			pageIndex++;
			loadTop100(sortByNumber);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topsales);
		
		listView=(RefMoreListView)findViewById(R.id.lvtopsales);
		listView.setOnRefreshListener(this,pageSize);
		
		list = new ArrayList();
		
		btnNumber=(Button)findViewById(R.id.btnnumber_topsales);
		btnMoney=(Button)findViewById(R.id.btnmoney_topsales);
		btnNews=(Button)findViewById(R.id.btn_news_topsales);
		btnSearchDrugs=(Button)findViewById(R.id.btn_searchdrugs_topsales);
		
		NetworkChecker chk = new NetworkChecker();
		
		// Without a network nothing loads here, and the list stays empty until onRefresh or
		// onLoadMore runs.
		if(chk.isNetworkAvailable(this))
		{
			loadTop100(sortByNumber);
		}
		bindButtons();
	}
}
