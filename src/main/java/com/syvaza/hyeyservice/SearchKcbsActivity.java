/*
 * Searches a paged list through the getKcbsList endpoint by drugName and manufacturer and shows it
 * in a RefMoreListView. A search button and a cart button are bound to listeners holding this
 * activity. onCreate loads the first page, then the list view drives onRefresh and onLoadMore.
 * Both rebuild the URL from the same filter and page fields, so a load-more request keeps the
 * current filter. Each request runs in a new KcbsLoadTask.
 */
package com.syvaza.hyeyservice;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.syvaza.common.BaseActivity;
import com.syvaza.common.NetworkChecker;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;

public class SearchKcbsActivity extends BaseActivity implements TaskCallback {
    
    RefMoreListView listView;
    ArrayList items;
    SimpleAdapter adapter;
    Button searchButton;
    Button cartButton;
    EditText drugNameEdit;
    EditText manufacturerEdit;
    
    int page=1;
    int pageSize=50;
    /**
     * Both start empty, so the first request sends blank ypmc and cdmc values.
     */
    String drugName="";
    String manufacturer="";

    private void bindButtons() {

        searchButton.setOnClickListener(new SearchKcbsSearchListener(this));
        cartButton.setOnClickListener(new SearchKcbsCartListener(this));
    }

    /**
     * The URL also carries LoginActivity's static user name and passkey, read at call time. The
     * page parameter is left out for page 1, so only later pages add it; for page 3 the URL ends
     * in &page=3.
     */
    final void loadList() {

        String url = getString(R.string.getKcbsList_url);
        url+="&ypmc="+drugName+"&cdmc="+manufacturer+"&userName="+LoginActivity.userName+"&passkey="+LoginActivity.passkey;
        if(page>1){
            url+="&page="+ page;
        }
              
        KcbsLoadTask task=new KcbsLoadTask(this);
        task.setViews(this, listView);
        task.execute(url);
    }

     

    @Override
    public void onRefresh() {
        NetworkChecker helper = new NetworkChecker();
        if(helper.isNetworkAvailable(this)){
            page=1;
            loadList();
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances only when the load runs.
        NetworkChecker helper = new NetworkChecker();
        if(helper.isNetworkAvailable(this)){
            page++;
            loadList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchkcbs);

        listView = (RefMoreListView) findViewById(R.id.lvsearchkcbs);
        listView.setOnRefreshListener(this);
        items = new ArrayList();

        searchButton = (Button) findViewById(R.id.btnsearch_searchkcbs);
        cartButton = (Button) findViewById(R.id.btn_cart_searchkcbs);
        drugNameEdit=(EditText)findViewById(R.id.edtypmc_searchkcbs);
        manufacturerEdit=(EditText)findViewById(R.id.edtcdmc_searchkcbs);

        NetworkChecker helper = new NetworkChecker();
        // The first page loads at once, unfiltered. Offline, the load is skipped but the buttons
        // are still bound.
        if(helper.isNetworkAvailable(this)){
            loadList();
        }
        bindButtons();

    }

   
}
