/*
 * Lists factory sales in a paged, refreshable list, filtered by a drug name and a day offset from
 * today. loadSales turns the offset into a date string, builds the URL from the filters, pageNum
 * and the static LoginActivity credentials, and runs a FactorySaleLoadTask bound to the list.
 * onRefresh and onLoadMore reload with the current dayOffset and drugName fields, so the filters
 * held there persist while paging. The tab and search buttons get listeners that hold this
 * activity.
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

public class FactorySaleActivity extends Activity implements TaskCallback {

	Button todayButton;
	Button yesterdayButton;
	Button beforeYesterdayButton;
	TextView sumText;
	EditText drugNameEdit;
	Button searchButton;

	String date;
	SimpleAdapter adapter;
	ArrayList dataList;
	RefMoreListView refreshList;
	/**
	 * This offset is added in days to today's date; 0 means no date filter.
	 */
	int dayOffset = 0;
	int pageNum = 1;
	int pageSize = 50;
	String drugName = "";

	/**
	 * The filters come from the arguments, not the fields, but the page comes from the pageNum
	 * field, so callers must set pageNum before calling.
	 */
	final void loadSales(int day, String drugName) {
		
		// An offset of 0 sends an empty salesDate. Any other value is added to today through
		// Calendar, which handles month and year rollover; for example, -1 gives yesterday in
		// yyyy-MM-dd form.
		if (day == 0) {
			date = "";
		} else {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, day);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.format(c.getTime());
		}
		
		String strUrl = getString(R.string.GetFactorySalesInfo_url) + 
				"&userName=" + LoginActivity.userName + "&passkey=" + LoginActivity.passkey + "&ypmc=" + drugName + "&salesDate=" + date;
		// The page parameter is sent only from page 2 on, so the first request carries none.
		if (pageNum > 1) {
			strUrl += "&page=" + pageNum;
		}

		FactorySaleLoadTask loadTask = new FactorySaleLoadTask(this);
		loadTask.bindViews(this, refreshList);
		loadTask.execute(new String[] { strUrl });
	}

	private void bindButtons() {
		todayButton.setOnClickListener(new SaleAllTabClickListener(this));
		yesterdayButton.setOnClickListener(new SaleYesterdayTabClickListener(this));
		beforeYesterdayButton.setOnClickListener(new SaleBeforeYesterdayTabClickListener(this));
		searchButton.setOnClickListener(new SaleSearchClickListener(this));
	}
	
	@Override
	public void onRefresh() {
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum = 1;
			loadSales(dayOffset, drugName);
		}
	}

	@Override
	public void onLoadMore() {
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum++;
			loadSales(dayOffset, drugName);
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salefactory);
		
		refreshList = (RefMoreListView) findViewById(R.id.lvsalef);
		refreshList.setOnRefreshListener(this);

		todayButton = (Button) findViewById(R.id.btntoday_salef);
		yesterdayButton = (Button) findViewById(R.id.btnyestoday_salef);
		beforeYesterdayButton = (Button) findViewById(R.id.btnbeforeyestoday_salef);
		sumText = (TextView) findViewById(R.id.tv_sum_salef);
		searchButton = (Button) findViewById(R.id.btn_search_salef);
		drugNameEdit = (EditText) findViewById(R.id.edt_ypmc_salef);
		
		dataList = new ArrayList();

		// The first load runs with dayOffset 0 and an empty drug name, before the buttons are
		// bound.
		if (new NetworkChecker().isNetworkAvailable(this)) {
			loadSales(dayOffset, drugName);
		}
		bindButtons();
	}

}
