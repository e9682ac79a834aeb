/*
 * Shows a paged money log in a pull-to-refresh list: onCreate registers this activity as the
 * list's TaskCallback and loads the first page, onRefresh goes back to page 1, and onLoadMore
 * moves to the next page before loading. Each load builds a request URL from the string resource,
 * the static credentials on LoginActivity and the current page, then hands it to a
 * MoneyLogLoadTaskNew bound to the list. Every load is skipped when NetworkChecker reports no
 * network.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.syvaza.common.NetworkChecker;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;

public class MoneyLogActivityNew extends Activity implements TaskCallback {
	ArrayList items;
	RefMoreListView listView;
	SimpleAdapter adapter;
	int pageSize=50;
	/**
	 * Page numbers start at 1 and are sent as they are, so the first request asks for page=1.
	 */
	int page=1;
	
	private void loadMoneyLog(){
    	String url=getString(R.string.GetMoneyLog_url);
    	url+="&userName="+LoginActivity.userName+"&passkey="+LoginActivity.passkey+
    			"&page="+page;
    	
    	// The task is bound to the list view and draws its results there; nothing from the
    	// response is kept in this activity.
    	MoneyLogLoadTaskNew task = new MoneyLogLoadTaskNew(this);    	
    	task.bind(this,listView);
    	task.execute(new String[] { url }); 
    }

	@Override
	public void onRefresh() {
		NetworkChecker checker = new NetworkChecker();
		if(!checker.isNetworkAvailable(this)){	    
		    	}
		    	else{
		    		page=1;
		    		loadMoneyLog();
		    	}
	}

	@Override
	public void onLoadMore() {
		NetworkChecker checker = new NetworkChecker();
		if(!checker.isNetworkAvailable(this)){	    
		    	}
		    	else{
		    		// The counter goes up before the request is made, so it has already advanced
		    		// even if the load then fails; from page 1 the next call requests page=2.
		    		page++;
		    		loadMoneyLog();
		    	}
	}
		
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_getmoneylog);
	        listView=(RefMoreListView) findViewById(R.id.lvgetmoneylog);
	        listView.setOnRefreshListener(this);
	        items=new ArrayList();
	        
	        NetworkChecker checker = new NetworkChecker();
	    	if(!checker.isNetworkAvailable(this)){
	    	}
	    	else{
	    		loadMoneyLog();
	    	}		
	        
	    }

}
