/*
 * Loads one page of top-sales rows and merges them into the activity's list. doInBackground
 * fetches text from the first URL given to execute, and onPostExecute parses that text's JSON Data
 * array into maps keyed xj, ypmc and ypmclong. Page 1 rebuilds the list and adapter and ends the
 * pull-to-refresh. Later pages append rows and update the footer. setViews must be called before
 * execute, because parseResult needs both the context and the list view.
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

class TopsalesLoadTask extends AsyncTask<Object, Object, Object>{
	final TopsalesActivity activity;
	Context context = null;
	RefMoreListView listView  = null;
	
	TopsalesLoadTask(TopsalesActivity a){
		activity = a;
	}
	@Override
	protected Object doInBackground(Object... params) {
		// execute must be given a String[] itself, such as new String[]{url}, because this cast
		// needs the params array to be a String[].
		return fetchData((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		parseResult((String)result);
	}
	
	protected String fetchData(String... params){
		return HttpUtil.fetchText(params[0], true);
	}
	
	public void setViews(Context context, RefMoreListView listView){
		this.context = context;
		this.listView = listView;
	}
	
	protected void parseResult(String result)
	{
		// Page 1 starts a fresh list, while later pages add rows to the existing one.
		if (activity.pageIndex == 1)
			activity.list = new ArrayList<HashMap<String, String>>();

		JSONArray arr;
		int rowCount = 0;

		try {
			arr = new JSONObject(result).getJSONArray("Data");
			rowCount = arr.length();

			JSONObject json = null;
			for (int i = 0; i < rowCount; i++) {
				json = (JSONObject) arr.opt(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("xj", json.getString("XJ"));

				String ypmc = json.getString("YPMC");
				map.put("ypmclong", ypmc);
				// ypmclong keeps the full name, and ypmc is cut to its first 15 characters for the
				// row, so a 20-character name shows only 15.
				if (ypmc.length() > 15)
					ypmc = ypmc.substring(0, 15);
				map.put("ypmc", ypmc);

				activity.list.add(map);
			}
		} catch (JSONException e) {
			// Rows parsed before a bad one stay in the list. If the array itself was read,
			// rowCount is still its length.
			e.printStackTrace();
		}

		if (activity.pageIndex == 1) {
			// An empty first page gets one placeholder row that asks the user to pull down to
			// refresh, so the list is not blank.
			if(rowCount == 0){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("xj", "");

				map.put("ypmclong", "");

				map.put("ypmc", "无数据，下拉刷新");

				activity.list.add(map);
			}
			
			activity.adapter = new SimpleAdapter(context,activity.list, R.layout.topsaleslayout,
					new String[] { "ypmc", "xj"},
					new int[] { R.id.tvypmc_topsales, R.id.tvxj_topsales});
			listView.setAdapter(activity.adapter);
			listView.onRefreshComplete();
		} else {
			listView.hideFooterLoading();
			activity.adapter.notifyDataSetChanged();
			// A short page ends paging. With pageSize 20, a page of 20 rows keeps the footer, and
			// a page of 7 or 0 rows hides it.
			if ((rowCount == 0)|| ((rowCount % activity.pageSize) > 0))
				listView.hideFooter();
		}
	}

}
