/*
 * Fetches balance rows over HTTP on a background thread, then on the UI thread maps each JSON row
 * to a HashMap and binds the list through a SimpleAdapter. bindView must be called before execute,
 * because parseBalance uses the stored context and list view.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.syvaza.common.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BalanceTask extends AsyncTask<String, Object, String> {
	Context context = null;
	ListView listView = null;
	
	final BalanceActivity activity;
	
	BalanceTask(BalanceActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Only the first parameter is used, as the request URL.
	 */
	protected String requestData(String... params) {
		return HttpUtil.fetchText(params[0], true);
	}

	public void bindView(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
	}

	protected void parseBalance(String result) {
		ArrayList mData = new ArrayList();

		// If parsing fails partway, rows added before the exception are still shown; a reply
		// without a Data array gives an empty list.
		try {
			JSONObject root = new JSONObject(result);
			JSONArray items = root.getJSONArray("Data");

			for (int i = 0; i < items.length(); i++) {
				JSONObject row = (JSONObject) items.opt(i);
				HashMap map = new HashMap();

				map.put("dateinfo", row.getString("RQ"));
				map.put("ye", row.getString("YE"));
				map.put("todaysum", row.getString("JE4"));
				map.put("balance", row.getString("KJSJE"));
				// These three values carry their label text inside the value itself, so the layout
				// shows each as a complete line.
				map.put("firstsum", "第一天销售金额（大前）    "+row.getString("JE1"));
				map.put("secondsum", "第二天销售金额（前天）    "+row.getString("JE2"));
				map.put("thirdsum", "第三天销售金额（昨天）    "+row.getString("JE3"));
				mData.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Keys and view ids are matched by position, so dateinfo goes to tvmonth_balance, ye to
		// tvyue_balance and so on; reordering one array without the other swaps columns.
		SimpleAdapter adapter = new SimpleAdapter(context, mData,
				R.layout.balancelayout, new String[] { "dateinfo", "ye",
						"todaysum", "balance","firstsum","secondsum","thirdsum" },
				new int[] { R.id.tvmonth_balance, R.id.tvyue_balance,
						R.id.tvtoday_balance, R.id.tvjiesuan_balance,R.id.tvinfo1_balance,
						R.id.tvinfo2_balance,R.id.tvinfo3_balance});

		listView.setAdapter(adapter);
		
	}

	@Override
	protected String doInBackground(String... params) {
		return requestData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		parseBalance(result);
	}
}
