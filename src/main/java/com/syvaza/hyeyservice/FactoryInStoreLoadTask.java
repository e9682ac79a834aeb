/*
 * Fetches one page of in-store and return records as JSON on a background thread, then maps each
 * record to a string map on the UI thread. Page 1 replaces the activity's shared dataList and
 * builds a new adapter; later pages append to that same list and only notify the existing adapter.
 * bindViews must be called before execute, because showData uses the bound context and list.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.SimpleAdapter;

import com.syvaza.common.HttpUtil;
import com.syvaza.common.RefMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loads in-store records from the server. */
class FactoryInStoreLoadTask extends AsyncTask<Object, Object, Object>
{
	FactoryInStoreLogActivity activity;
	Context context = null;
	RefMoreListView listView = null;

	FactoryInStoreLoadTask(FactoryInStoreLogActivity activity)
	{
		super();
		this.activity = activity;
	}

	protected String fetchData(String... params)
	{
		return HttpUtil.fetchText(params[0], true);
	}

	public void bindViews(Context context, RefMoreListView lv)
	{
		this.context = context;
		this.listView = lv;
	}

	protected void showData(String strJson)
	{
		//解析JSON，加入到数据源中
		Log.v("msg", strJson);

		if (activity.pageNum == 1)
		{
			activity.dataList = new ArrayList<HashMap<String, String>>();
		}

		int rlen = 0;
		try
		{
			JSONObject obj = new JSONObject(strJson);
			JSONArray rs = obj.getJSONArray("Data");
			rlen = rs.length();
			for (int i = 0; i < rs.length(); i++)
			{
				JSONObject item = (JSONObject) rs.opt(i);

				HashMap<String, String> map = new HashMap<String, String>();
				// The short month column is RQ from index 5 up to index 9, which is five
				// characters, so RQ needs at least 10 characters.
				map.put("month", item.getString("RQ").substring(5, 9 + 1));
				map.put("monthlong", item.getString("RQ"));
				map.put("sl", item.getString("SL"));

				String temp = item.getString("CDMC");
				map.put("cdmclong", temp);
				// The list columns are cut to 8 characters for the origin and 6 for the name. The
				// long keys keep the full text for the detail dialog.
				map.put("cdmc", temp.length() > 8 ? temp.substring(0, 8)
						: temp);
				temp = item.getString("YPMC");
				map.put("ypmclong", temp);
				map.put("ypmc", temp.length() > 6 ? temp.substring(0, 6) : temp);
				// A DJH starting with "rk" is labelled 入库, and any other prefix is labelled 退货.
				map.put(
						"type",
						item.getString("DJH").substring(0, 2).equals("rk") ? "入库"
								: "退货");
				map.put("gg", item.getString("GG"));
				map.put("ph", item.getString("PH"));
				activity.dataList.add(map);
			}

		}
		catch (JSONException e)
		{
			// Rows parsed before the error stay in dataList. rlen already holds the full array
			// length, so it can count rows that were never added.
			e.printStackTrace();
		}

		if (activity.pageNum == 1)
		{
			if (rlen == 0)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("month", "");
				map.put("monthlong", "");
				map.put("sl", "");
				map.put("cdmclong", "");
				map.put("cdmc", "无数据，下拉刷新");
				map.put("ypmclong", "");
				map.put("ypmc", "");
				map.put("type", "");
				map.put("gg", "");
				map.put("ph", "");

				this.activity.dataList.add(map);
			}
			
			//在listView里填充ListItem
			activity.adapter = new SimpleAdapter(this.context, activity.dataList,
					R.layout.instoreloglayout, new String[] { "ypmc", "cdmc",
							"type", "sl", "month" },
					new int[] { R.id.tvypmc_instore, R.id.tvcdmc_instore,
							R.id.tvtype_instore, R.id.tvsl_instore,
							R.id.tvdate_instore });
			this.listView.setAdapter(activity.adapter);
			// ListItem点击触发事件
			this.listView.setOnItemClickListener(new FactoryInStoreItemClickListener(this));

			this.listView.onRefreshComplete();// 下拉刷新完成 
		}
		else
		{
			this.listView.hideFooterLoading();// 隐去底部

			activity.adapter.notifyDataSetChanged();

			// 如果取空数据或者加载的数据未满，不再自动拉动加载
			if (rlen == 0 || rlen % activity.pageSize > 0)
			{
				this.listView.hideFooter();
			}
		}

	}

	@Override
	protected Object doInBackground(Object... params)
	{

		// The cast needs execute to receive an actual String[] whose first element is the URL.
		return fetchData((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{

		showData((String) result);
	}
}
