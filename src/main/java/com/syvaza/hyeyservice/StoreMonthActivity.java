/*
 * Loads a paged list from the GetStoreCollect endpoint into a RefMoreListView. A refresh restarts
 * at page 1 and a load-more moves to the next page, each time through a new StoreMonthLoadTask
 * bound to this activity and the list.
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

public class StoreMonthActivity extends Activity implements TaskCallback {
    
    SimpleAdapter adapter;
    ArrayList items;
    RefMoreListView listView;
    TextView amountText;
    
    int page=1;
    int pageSize=50;

    private void loadCollect() {

        String url = getString(R.string.GetStoreCollect_url);
        // The page is always sent, so the first request ends in &page=1, and after two load-more
        // calls the request asks for &page=3.
        url += "&userName=" + LoginActivity.userName + "&passkey="
                + LoginActivity.passkey + "&page="+page;

        StoreMonthLoadTask task=new StoreMonthLoadTask(this);
        task.bind(this, listView);
        task.execute(new String[] { url });
    }

    @Override
    public void onRefresh() {
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            page=1;
            loadCollect();
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances only when the load runs.
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            page++;
            loadCollect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_monthstore);

        // The list must be set before loadCollect, which binds it to the task.
        listView = (RefMoreListView) findViewById(R.id.lvmonthstore);
        listView.setOnRefreshListener(this);
        amountText=(TextView)findViewById(R.id.tv_je_monthstore);
        items = new ArrayList();

        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            loadCollect();
        }

    }
}
