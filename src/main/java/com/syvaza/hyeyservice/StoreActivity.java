/*
 * Shows a paged store list filtered by a drug name, with a RefMoreListView for refresh and
 * load-more and a search button whose listener holds this activity. loadStore takes the name as a
 * parameter, but the paging callbacks always pass the drugName field. A search that should survive
 * paging therefore has to be kept in that field. Each request runs in a new StoreLoadTask bound to
 * this activity and the list.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaza.common.DrugListAdapter;
import com.syvaza.common.NetworkChecker;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;

public class StoreActivity extends Activity implements TaskCallback {

    DrugListAdapter adapter;
    ArrayList items;
    RefMoreListView listView;
    TextView amountText;
    TextView tipsText;

    Button searchButton;

    EditText drugNameEdit;

    int page = 1;
    int pageSize = 50;

    /**
     * Empty at start, so the first load sends a blank ypmc.
     */
    String drugName = "";

    /**
     * The page is always appended, page 1 included. For page 2 with an empty name, the URL ends in
     * &ypmc=&page=2.
     */
    final void loadStore(String yp) {

        String url = getString(R.string.GetStoreInfo_url);
        url += "&userName=" + LoginActivity.userName+"&passkey="+LoginActivity.passkey+"&ypmc="+yp+"&page="+page;

        StoreLoadTask task=new StoreLoadTask(this);
        task.bind(this, listView);
        task.execute(new String[] { url });
    }

    private void bindButtons() {
        searchButton.setOnClickListener(new StoreSearchClickListener(this));
    }

    @Override
    public void onRefresh() {
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            page=1;
            this.loadStore(this.drugName);
        }

    }

    @Override
    public void onLoadMore() {
        // The page advances only when the load runs.
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            page++;
            this.loadStore(this.drugName);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        listView = (RefMoreListView) findViewById(R.id.lvstore);
        listView.setOnRefreshListener(this);
        amountText = (TextView) findViewById(R.id.tv_je_store);
        tipsText = (TextView) findViewById(R.id.tv_tips_store);

        searchButton = (Button) findViewById(R.id.btn_search_store);
        drugNameEdit = (EditText) findViewById(R.id.edt_ypmc_store);

        items = new ArrayList();

        NetworkChecker helper = new NetworkChecker();
        // Offline, the load is skipped but the search button is still bound.
        if (helper.isNetworkAvailable(this)) {
            this.loadStore(this.drugName);
        }
        this.bindButtons();
    }

}
