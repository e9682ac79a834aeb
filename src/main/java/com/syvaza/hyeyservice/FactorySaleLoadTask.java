/*
 * Loads one page of sales records as JSON in the background, then fills the activity's shared
 * dataList and summary text on the UI thread. Page 1 replaces the list, adds a placeholder row
 * when the page is empty and binds a new adapter. Later pages append rows and notify the adapter
 * built by page 1. bindViews must run before execute.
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

/** Loads sales records from the server. */
class FactorySaleLoadTask extends AsyncTask<Object, Object, Object>
{
	FactorySaleActivity activity;
	
	Context context = null;
	RefMoreListView listView = null;

	FactorySaleLoadTask(FactorySaleActivity activity)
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
				map.put("sl", item.getString("SL"));
				
				String temp = item.getString("CDMC");
				map.put("cdmclong", temp);
				map.put("cdmc", temp.length() > 8 ? temp.substring(0, 8) : temp);
				temp = item.getString("YPMC");
				map.put("ypmclong", temp);
				map.put("ypmc", temp.length() > 6 ? temp.substring(0, 6) : temp);
				
				map.put("ph", item.getString("PH"));
				map.put("gg", item.getString("GG"));
				map.put("jzrq", item.getString("JZRQ"));
				activity.dataList.add(map);
				if (i == 0)
				{
					// COUNTNUM is read from the first record of every page, so each page that
					// returns rows overwrites the summary text.
					activity.sumText.setText(item.getString("COUNTNUM"));
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		if (activity.pageNum == 1)
		{
			if (rlen == 0)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sl", "");
				map.put("cdmclong", "");
				map.put("cdmc", "无数据，下拉刷新");
				map.put("ypmclong", "");
				map.put("ypmc", "");
				map.put("ph", "");
				map.put("gg", "");
				map.put("jzrq", "");

				activity.dataList.add(map);
				// With no rows on page 1, the summary shows 0 and one placeholder row tells the
				// user to pull to refresh.
				activity.sumText.setText("0");
			}
			// 在listView里填充ListItem
			activity.adapter = new SimpleAdapter(this.context, activity.dataList,
					R.layout.salestorefactorylayout, new String[] { "ypmc",
							"cdmc", "gg", "sl" }, new int[] { R.id.tvypmc_f,
							R.id.tvcdmc_f, R.id.tvgg_f, R.id.tvsl_f });
			this.listView.setAdapter(activity.adapter);

			// ListItem点击触发事件
			this.listView.setOnItemClickListener(new SaleItemClickListener(this));

			this.listView.onRefreshComplete();// 下拉刷新完成 
		}
		else
		{
			this.listView.hideFooterLoading();// 隐去底部

			// Precondition: an earlier page-1 load built this adapter on the same dataList, so
			// this notify is enough to show the appended rows.
			activity.adapter.notifyDataSetChanged();

			// 如果取空数据或者加载的数据未满，不再自动拉动加载
			if (rlen == 0 || rlen % activity.pageSize > 0)
			{
				// A short page, such as 7 rows when pageSize is 10, means no more rows follow.
				this.listView.hideFooter();
			}
		}

	}

	@Override
	protected Object doInBackground(Object... params)
	{

		// The cast works only if execute is given a real String[]; params[0] is the URL.
		return fetchData((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{

		showData((String) result);
	}
}
