/*
 * Loads one page of in-store log entries in the background and merges them into the list state
 * held by InStoreLogActivity. pageNum, pageSize, dataList and adapter live on the activity and are
 * shared across tasks: page 1 replaces the list and builds a new adapter, while later pages append
 * to the same list and only notify the adapter. bindView must be called before execute.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.syvaza.common.HttpUtil;
import com.syvaza.common.RefMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InStoreLogTask extends AsyncTask<String, Object, String> {
	Context context = null;
	RefMoreListView listView = null;

	final InStoreLogActivity activity;

	InStoreLogTask(InStoreLogActivity activity) {
		super();
		this.activity = activity;
	}

	protected String requestData(String... params) {
		return HttpUtil.fetchText(params[0], true);
	}

	public void bindView(Context context, RefMoreListView listView) {
		this.context = context;
		this.listView = listView;
	}

	protected void parseInStoreLog(String result) {
		// A fresh list on page 1 is what makes a refresh discard old rows; later pages keep
		// appending to it.
		if (activity.pageNum == 1) {
			activity.dataList = new ArrayList();
		}

		int length = 0;
		try {
			JSONObject root = new JSONObject(result);

			JSONArray items = root.getJSONArray("Data");

			length = items.length();
			for (int i = 0; i < items.length(); i++) {
				JSONObject row = (JSONObject) items.opt(i);
				HashMap map = new HashMap();

				// month keeps characters at indices 5 to 9 of RQ for the short column, so
				// abcdefghij gives fghij; monthlong keeps the whole value.
				map.put("month", row.getString("RQ").substring(5, 10));
				map.put("monthlong", row.getString("RQ"));
				map.put("sl", row.getString("SL"));
				String cdmclong = row.getString("CDMC");
				map.put("cdmclong", cdmclong);
				// The list shows shortened names, 8 characters for origin and 6 for product, so a
				// 10-character origin displays only its first 8.
				if (cdmclong.length() > 8)
					cdmclong = cdmclong.substring(0, 8);
				map.put("cdmc", cdmclong);

				String ypmclong = row.getString("YPMC");
				map.put("ypmclong", ypmclong);
				if (ypmclong.length() > 6)
					ypmclong = ypmclong.substring(0, 6);
				map.put("ypmc", ypmclong);

				map.put("je", row.getString("JE"));

				// Document numbers starting with rk get the inbound label; any other prefix gets
				// the return label.
				if (row.getString("DJH").substring(0, 2).equals("rk"))
					map.put("type", "入库");
				else
					map.put("type", "退货");

				map.put("gg", row.getString("GG"));
				map.put("ph", row.getString("PH"));
				map.put("dj", row.getString("DJ"));

				activity.dataList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty first page gets one placeholder row that prompts a refresh, with every key set
		// to an empty string so its detail dialog shows blanks.
		if (activity.pageNum == 1) {
			if (length == 0) {
				HashMap map = new HashMap();
				map.put("month", "");
				map.put("monthlong", "");
				map.put("sl", "");
				map.put("cdmclong", "");
				map.put("cdmc", "无数据，下拉刷新");
				map.put("ypmclong", "");
				map.put("ypmc", "");
				map.put("je", "");
				map.put("type", "");

				map.put("gg", "");
				map.put("dj", "");
				map.put("ph", "");

				activity.dataList.add(map);
			}

			activity.adapter = new SimpleAdapter(context, activity.dataList,
					R.layout.instoreloglayout, new String[] { "ypmc", "cdmc",
							"type", "sl", "month" }, new int[] {
							R.id.tvypmc_instore, R.id.tvcdmc_instore,
							R.id.tvtype_instore, R.id.tvsl_instore,
							R.id.tvdate_instore });

			listView.setAdapter(activity.adapter);
			listView.setOnItemClickListener(new InStoreLogItemClickListener(
					this));
			listView.onRefreshComplete();
		} else {
			listView.hideFooterLoading();
			activity.adapter.notifyDataSetChanged();
			// A page shorter than pageSize marks the end. With a pageSize of 20, a page of 13
			// hides the load-more footer, while a full page of 20 keeps it.
			if (length == 0 || length % activity.pageSize != 0) {
				listView.hideFooter();
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return requestData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		parseInStoreLog(result);
	}
}
