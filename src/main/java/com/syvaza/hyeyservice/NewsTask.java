/*
 * Loads one page of news in the background and merges it into MainActivity's dataList, which is
 * shown through a NewsAdapter. Page 1 replaces the list, keeps the raw reply in launchData and
 * builds a new adapter; later pages append to the list and only notify the adapter. bindView must
 * be called before execute.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;

import com.syvaza.common.HttpUtil;
import com.syvaza.common.NewsAdapter;
import com.syvaza.common.RefMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsTask extends AsyncTask<String, Object, String> {
	Context context = null;
	RefMoreListView listView = null;

	final MainActivity activity;

	NewsTask(MainActivity activity) {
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

	protected void parseNews(String result) {
		if (activity.pageNum == 1) {
			activity.dataList = new ArrayList();
			// Only page 1 writes launchData, so it holds the raw reply for the top of the feed.
			activity.launchData = result;
		}

		int length = 0;
		try {
			JSONObject root = new JSONObject(result);
			JSONArray items = root.getJSONArray("Data");
			
			length = items.length();
			for (int i = 0; i < items.length(); i++) {
				JSONObject row = (JSONObject) items.opt(i);
				HashMap map = new HashMap();

				map.put("img", row.getString("DefaultPicUrl"));
				// Titles longer than 11 characters are cut to 11 and given an ellipsis, so a
				// 15-character title displays as 14 characters.
				String title = row.getString("Title").replace("&nbsp;", " ");
				if (title.length() > 11)
					title = title.substring(0,11)+"...";
				map.put("title", title);

				map.put("info", row.getString("Content") + "...");
				map.put("id", row.getString("ArticleId"));

				activity.dataList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (activity.pageNum == 1) {
			// 如果是第一页，初始化数据
			activity.newsAdapter = new NewsAdapter(context, activity.dataList,
					R.layout.newslayout, new String[] { "img", "title", "info" },
					new int[] { R.id.img_news, R.id.title_news, R.id.info_news });

			listView.setAdapter(activity.newsAdapter);
			listView.onRefreshComplete();
		} else {
			// 通知数据已经更新
			listView.hideFooterLoading();
			activity.newsAdapter.notifyDataSetChanged();
			// A page that is not a full multiple of pageSize is the last one: with a pageSize of
			// 10, 7 rows hide the footer and 10 rows keep it.
			if (length == 0
					|| (length % activity.pageSize > 0))
				// 隐藏上拉刷新按钮
				listView.hideFooter();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return requestData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		parseNews(result);
	}
}
