/*
 * Searches a paged list by drug name and manufacturer through the getKcbs13List endpoint, showing
 * results in a RefMoreListView and offering a cart button. The search and cart listeners get this
 * activity. The list view calls onRefresh and onLoadMore, and both rebuild the URL from the
 * drugName, manufacturer and page fields. Each request runs in a new Search13KcbsLoadTask bound to
 * this activity and the list.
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

public class Search13KcbsActivity extends BaseActivity implements TaskCallback {
    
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
     * These filter values are sent as ypmc and cdmc. Both start empty, so the first load sends
     * both blank.
     */
    String drugName="";
    String manufacturer="";

    private void bindButtons() {

        searchButton.setOnClickListener(new Search13KcbsClickListener(this));
        cartButton.setOnClickListener(new OpenCartClickListener(this));
    }

    /**
     * The login name and passkey come from LoginActivity's static fields, so each load reads
     * whatever values they hold at that moment. Page 1 goes without a page parameter, while page 2
     * ends the URL with &page=2.
     */
    final void loadList() {

        String url = getString(R.string.getKcbs13List_url);
        url+="&ypmc="+drugName+"&cdmc="+manufacturer+"&userName="+LoginActivity.userName+"&passkey="+LoginActivity.passkey;
        if(page>1){
            url+="&page="+ page;
        }
              
        Search13KcbsLoadTask task=new Search13KcbsLoadTask(this);
        task.bind(this, listView);
        task.execute(new String[] { url });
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
        setContentView(R.layout.activity_search13kcbs);

        listView = (RefMoreListView) findViewById(R.id.lvsearch13kcbs);
        listView.setOnRefreshListener(this);
        items = new ArrayList();

        searchButton = (Button) findViewById(R.id.btnsearch_search13kcbs);
        cartButton = (Button) findViewById(R.id.btn_cart_search13kcbs);
        drugNameEdit=(EditText)findViewById(R.id.edtypmc_search13kcbs);
        manufacturerEdit=(EditText)findViewById(R.id.edtcdmc_search13kcbs);

        NetworkChecker helper = new NetworkChecker();
        // Offline, nothing loads, but the buttons are still bound.
        bindButtons();
        if(helper.isNetworkAvailable(this)){
            loadList();
        }

    }

   

}
