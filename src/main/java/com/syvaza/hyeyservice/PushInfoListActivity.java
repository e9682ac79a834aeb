package com.syvaza.hyeyservice;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.syvaza.common.BaseActivity;
import com.syvaza.common.NetworkChecker;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;

/**
 * Shows the notice list page by page. The list view calls onRefresh to restart from page 1 and
 * onLoadMore to fetch the next page.
 */
public class PushInfoListActivity extends BaseActivity implements TaskCallback {
    
    SimpleAdapter adapter;
    RefMoreListView listView;
    ArrayList items;
    
    int page=1;
    int pageSize=50;
    boolean loading=false;
    
    private void bindListeners(){
        Button btnClose=(Button)findViewById(R.id.btn_return_pushinfo);
        btnClose.setOnClickListener(new PushInfoListCloseListener(this));
    }
    
    /**
     * The page number is always in the query, so page 1 is requested explicitly. The credentials
     * come from LoginActivity's static fields.
     */
    private void loadList(){
        String url=getString(R.string.GetNoticeList_url);
        url+="&page="+page+"&userName="+LoginActivity.userName+"&passkey="+LoginActivity.passkey;
        
        PushInfoListLoader pushInfo=new PushInfoListLoader(this);
        pushInfo.bindViews(this, listView);
        pushInfo.execute(url);
    }

    @Override
    public void onRefresh() {
        // This is reset only inside the check, so an offline refresh leaves page unchanged.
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
        setContentView(R.layout.activity_pushinfolist);
        
        listView=(RefMoreListView)findViewById(R.id.lvpushinfo);
        // This list passes pageSize to the list view along with the callback.
        listView.setOnRefreshListener(this, pageSize);
        
        NetworkChecker helper = new NetworkChecker();
        // The close button is bound whatever the network.
        bindListeners();
        if (helper.isNetworkAvailable(this)) {
            loadList();
            //清空所有通知
            NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // This runs only on the online path, after the load has started. Offline,
            // notifications stay in place.
            mgr.cancelAll();
        }
    }
    
    

}
