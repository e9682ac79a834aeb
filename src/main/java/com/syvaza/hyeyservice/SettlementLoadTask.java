/*
 * Loads settlement rows from a URL in the background and shows them in a bound ListView using
 * balancelayout. bind must be called before execute, because showSettlement uses that context and
 * list on the UI thread. Each Data entry gives seven values: four fields copied as they are, plus
 * three day amounts, JE1 to JE3, with a fixed label in front of each.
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

class SettlementLoadTask extends AsyncTask{
	final SettlementActivity activity;
	/**
	 * Null until bind is called; showSettlement needs both this and listView set.
	 */
	Context context = null;
	ListView listView = null;

	SettlementLoadTask(SettlementActivity context) {
		this.activity = context;
	}
	protected String fetch(String... urls) {

		return HttpUtil.fetchText(urls[0],true);
	}
	
	public void bind(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
	}

	// 交易结算信息
		protected void showSettlement(String content) {
			// A new list is built on each call, so each result replaces the rows shown before.
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			// A JSONException ends the loop, but the rows already read are still shown. Invalid
			// JSON or a missing Data array shows an empty list.
			try {
				JSONObject p = new JSONObject(content);
				JSONArray storeArray = p.getJSONArray("Data");

				for (int i = 0; i < storeArray.length(); i++) {
					JSONObject store = (JSONObject) storeArray.opt(i);
					HashMap<String, String> settlement = new HashMap<String, String>();

					settlement.put("dateinfo", store.getString("RQ"));
					settlement.put("ye", store.getString("YE"));
					settlement.put("todaysum", store.getString("JE4"));
					settlement.put("balance", store.getString("KJSJE"));
					// The label and amount become one text for a single view: JE1 "100.00" turns
					// into the first-day label, four spaces, then 100.00.
					settlement.put("firstsum", "第一天销售金额（大前）    "
							+ store.getString("JE1"));
					settlement.put("secondsum", "第二天销售金额（前天）    "
							+ store.getString("JE2"));
					settlement.put("thirdsum", "第三天销售金额（昨天）    "
							+ store.getString("JE3"));

					items.add(settlement);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The seven keys map in order to the seven text views. A key absent from a row would
			// leave its view empty, but every row here sets all seven.
			SimpleAdapter settlementAdapter = new SimpleAdapter(this.context,
					items, R.layout.balancelayout,
					new String[] { "dateinfo", "ye", "todaysum", "balance",
							"firstsum", "secondsum", "thirdsum" },
					new int[] { R.id.tvmonth_balance, R.id.tvyue_balance,
							R.id.tvtoday_balance, R.id.tvjiesuan_balance,
							R.id.tvinfo1_balance, R.id.tvinfo2_balance,
							R.id.tvinfo3_balance });

			listView.setAdapter(settlementAdapter);
		}
	@Override
	protected Object doInBackground(Object... params) {
		return fetch((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showSettlement((String)result);
	}


}
