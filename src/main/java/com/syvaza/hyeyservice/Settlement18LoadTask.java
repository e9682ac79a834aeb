/*
 * Loads settlement rows from a URL in the background and shows them in a bound ListView. bind must
 * be called before execute, because showSettlement uses that context and list on the UI thread.
 * Each Data entry's RQ, YE, JE4 and KJSJE are copied under the keys dateinfo, ye, todaysum and
 * balance. Those keys map to four text views of layout_settlement.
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

class Settlement18LoadTask extends AsyncTask{
	final Settlement18Activity activity;
	/**
	 * Null until bind is called; showSettlement needs both this and listView set.
	 */
	Context context = null;
	ListView listView = null;

	Settlement18LoadTask(Settlement18Activity context) {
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
			// A new list is built on each call, so each result replaces the rows shown before
			// rather than adding to them.
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			// A JSONException ends the loop, but the rows read before it are still shown. Invalid
			// JSON, or a reply without Data, shows an empty list.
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

					items.add(settlement);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Setting the adapter runs even after a parse error, so the list always gets a new
			// adapter.
			SimpleAdapter settlementAdapter = new SimpleAdapter(this.context,
					items, R.layout.layout_settlement,
					new String[] { "dateinfo", "ye", "todaysum", "balance",},
					new int[] { R.id.tv_rq_Amount, R.id.tv_ye_Amount,
							R.id.tv_xse_Amount, R.id.tv_kjsje_Amount });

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
