/*
 * Loads a paged list of sales summary rows from the GetSalesCollect endpoint into a
 * RefMoreListView. A refresh restarts at page 1 and a load-more asks for the next page. Each load
 * creates a MonthSumLoader bound to this activity and the list, so onCreate and the two callbacks
 * share only the page counter.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvaza.common.NetworkChecker;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;

public class SaleSumActivity extends Activity implements TaskCallback {

    SimpleAdapter adapter;
    ArrayList items;
    RefMoreListView listView;
    
    int page = 1;
    int pageSize = 50;
    
    TextView amountText;
    TextView feeText;

    private void loadSummary() {

        String url = getString(R.string.GetSalesCollect_url);
        // Unlike SaleActivity, the page is always appended, so page 1 is sent explicitly.
        url += "&userName=" + LoginActivity.userName + "&passkey="
                + LoginActivity.passkey + "&page="+page;

        MonthSumLoader loader=new MonthSumLoader(this);
        loader.bindViews(this, listView);
        loader.execute(url);
    }

    
    @Override
    public void onRefresh() {
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            page=1;
            loadSummary();
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances only when the load runs.
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            page++;
            loadSummary();
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_salesum);

        amountText=(TextView)findViewById(R.id.tv_jehj_salesum);
        feeText=(TextView)findViewById(R.id.tv_fyhj_salesum);
        // The list must be found before the first load, because loadSummary binds it to the
        // loader.
        listView = (RefMoreListView) findViewById(R.id.lvsalesum);
        listView.setOnRefreshListener(this);
        
        items = new ArrayList();

        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            loadSummary();
        }

    }

   

}
