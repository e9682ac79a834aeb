/*
 * Lists drugs from the GetDrugList endpoint, filtered by drugName and manufacturer and paged
 * through RefMoreListView callbacks. The search, news and top-sales buttons each get a listener
 * built with this activity. loadList reads the filter fields and the page counter on every call,
 * so whatever sets those fields before a refresh or search decides the next request.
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

public class SearchDrugPubActivity extends BaseActivity implements
        TaskCallback {

    RefMoreListView listView;
    ArrayList items;
    SimpleAdapter adapter;
    Button newsButton;
    Button topSalesButton;
    Button searchButton;
    EditText drugNameEdit;
    EditText manufacturerEdit;

    int page = 1;
    int pageSize = 50;
    String drugName = "";
    String manufacturer = "";

    private void bindButtons() {

        searchButton.setOnClickListener(new SearchDrugPubSearchListener(this));
        newsButton.setOnClickListener(new SearchDrugPubHomeListener(this));
        topSalesButton
                .setOnClickListener(new SearchDrugPubTopsalesListener(this));

    }

    final void loadList() {

        String url = getString(R.string.GetDrugList_url);
        // No user name or passkey is appended here, unlike the other list screens in this package.
        // The request carries only the two filters and, past page 1, the page.
        url += "&ypmc=" + drugName + "&cdmc=" + manufacturer;
        if (page>1) {
            url += "&page=" + page;
        }

        DrugPubLoadTask task = new DrugPubLoadTask(this);
        task.setViews(this, listView);
        task.execute(url);
    }

    @Override
    public void onRefresh() {
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            page=1;
            loadList();
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances only when the load runs.
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
             page++;
             loadList();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchdrugpub);

        // The list view and buttons are looked up before loadList and bindButtons, which use them.
        listView = (RefMoreListView) findViewById(R.id.lvsearchpub);
        listView.setOnRefreshListener(this);
        items = new ArrayList();

        newsButton = (Button) findViewById(R.id.btn_news_searchpub);
        topSalesButton = (Button) findViewById(R.id.btn_topsales_searchpub);
        searchButton = (Button) findViewById(R.id.btnsearch);
        drugNameEdit = (EditText) findViewById(R.id.edtypmc);
        manufacturerEdit = (EditText) findViewById(R.id.edtcdmc);

        NetworkChecker helper = new NetworkChecker();
        // Offline, the load is skipped but the buttons are still bound.
        if (helper.isNetworkAvailable(this)) {
            loadList();
        }
        bindButtons();
    }

}
