/*
 * Loads a paged sales list into a RefMoreListView, filtered by a day offset from today and a
 * drug-name string. onCreate wires the views and starts the first load with offset 0 and an empty
 * name. The today, yesterday, before-yesterday and search buttons get listeners that receive this
 * activity. The list view calls back onRefresh and onLoadMore, and both reread dayOffset and
 * drugName, so a later page keeps whatever filter those fields hold. Each load builds a new
 * SaleListLoader bound to this activity and the list.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows sales filtered by a day offset and a drug name. Paging follows the list view's onRefresh
 * and onLoadMore callbacks.
 */
public class SaleActivity extends Activity implements TaskCallback {
    
    TextView tipsText;
    TextView sumText;
    EditText drugNameEdit;
    
    Button todayButton;
    Button yesterdayButton;
    Button beforeYesterdayButton;
    
    Button searchButton;
    
    SimpleAdapter adapter;
    ArrayList items;
    RefMoreListView listView;
    
    /**
     * Rewritten by every loadSales call: empty when the offset is 0, otherwise a yyyy-MM-dd date.
     */
    String salesDate;
    /**
     * Offset in days added to the current date; 0 makes loadSales send an empty salesDate.
     */
    int dayOffset = 0;
    /**
     * 1-based page counter; page 1 is sent without a page parameter.
     */
    int page = 1;
    int pageSize = 50;
    
    String drugName = "";
    
    private void bindButtons() {
        todayButton.setOnClickListener(new SaleAllFilterListener(this));
        yesterdayButton.setOnClickListener(new SaleFilterMinusOneListener(this));
        beforeYesterdayButton
                .setOnClickListener(new SaleFilterMinusTwoListener(this));
        searchButton.setOnClickListener(new SaleSearchListener(this));
    }


    /**
     * Builds the request URL from the offset and name passed in plus the current page field, then
     * hands it to a fresh loader. For offset -2 the calendar steps back two days from now, and
     * salesDate becomes that day in yyyy-MM-dd form.
     */
    final void loadSales(int offset,String yp) {

        //日期
        if (offset == 0) {
            salesDate = "";
        } else {
            Calendar calNow = Calendar.getInstance();
            calNow.add(Calendar.DATE, offset);
            Date dtNow = calNow.getTime();
            salesDate = new SimpleDateFormat("yyyy-MM-dd").format(dtNow);
        }
        
        String url=getString(R.string.GetSalesInfo_url);
        url+="&userName="+LoginActivity.userName+"&passkey="+LoginActivity.passkey+"&ypmc="+yp+"&salesDate="+salesDate;
        // The page parameter is added only past page 1, so a first-page request and a refresh
        // produce the same URL.
        if(page>1)
            url+="&page="+ page;
                
        SaleListLoader sales=new SaleListLoader(this);
        sales.bindViews(this, listView);
        sales.execute(url);
    }

    @Override
    public void onRefresh() {
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            page=1;
            loadSales(this.dayOffset,this.drugName);
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances only when the load runs.
        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            page++;
            loadSales(this.dayOffset,this.drugName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);

        listView = (RefMoreListView) findViewById(R.id.lvsale);
        listView.setOnRefreshListener(this);
        todayButton = (Button) findViewById(R.id.btntoday_sale);
        yesterdayButton = (Button) findViewById(R.id.btnyestoday_sale);
        beforeYesterdayButton = (Button) findViewById(R.id.btnbeforeyestoday_sale);
        sumText = (TextView) findViewById(R.id.tv_sum_sale);
        tipsText = (TextView) findViewById(R.id.tv_tips_sale);
        searchButton = (Button) findViewById(R.id.btn_search_sale);
        drugNameEdit=(EditText)findViewById(R.id.edt_ypmc_sale);
        
        
        items = new ArrayList();
        NetworkChecker helper = new NetworkChecker();
        // Only the first load depends on the network check. The filter and search buttons are
        // bound either way, so they work once the network is back.
        if (helper.isNetworkAvailable(this)) {
            loadSales(this.dayOffset,this.drugName);
        }
        bindButtons();
    }

   
}
