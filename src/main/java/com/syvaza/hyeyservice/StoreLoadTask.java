/*
 * Fetches one page of stock rows and merges it into StoreActivity's shared items list, which a
 * DrugListAdapter shows in a RefMoreListView. Page 1 replaces the list, builds a new adapter and
 * click listener, and ends the pull-to-refresh state. Later pages append to the same list, notify
 * the existing adapter and hide the load-more footer after a short page. bind must run before
 * execute, and the caller's activity.page and pageSize choose the branch.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;

import com.syvaza.common.DrugListAdapter;
import com.syvaza.common.HttpUtil;
import com.syvaza.common.RefMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StoreLoadTask extends AsyncTask{
	final StoreActivity activity;

	Context context = null;
	RefMoreListView listView = null;

	StoreLoadTask(StoreActivity context) {
		this.activity = context;
	}
	protected String fetch(String... urls) {

		return HttpUtil.fetchText(urls[0],true);
	}
	
	public void bind(Context context, RefMoreListView listView) {
		this.context = context;
		this.listView = listView;
	}

		protected void showStores(String content) {
			// Only page 1 starts a new list. Other pages add to the list left by earlier calls, so
			// page 1 must have loaded first.
			if(activity.page==1)
				activity.items = new ArrayList<HashMap<String, String>>();
						
			int storeCount = 0;
			try {
				JSONObject p = new JSONObject(content);
				JSONArray storeArray = p.getJSONArray("Data");
				// storeCount is set before any row is read. If a later row throws, it still holds
				// the full array length, while items keeps only the rows added so far.
				storeCount = storeArray.length();

				for (int i = 0; i < storeArray.length(); i++) {
					JSONObject store = (JSONObject) storeArray.opt(i);
					HashMap<String, String> map = new HashMap<String, String>();

					map.put("sl", store.getString("SL"));
					String CDMC = store.getString("CDMC");
					map.put("cdmclong", CDMC);
					// The list row shows a shortened origin of at most 8 characters and a name of
					// at most 6; a 10-character name keeps its first 6. The full texts stay under
					// the long keys for the detail dialog.
					if (CDMC.length() > 8)
						CDMC = CDMC.substring(0, 8);
					map.put("cdmc", CDMC);
					String YPMC = store.getString("YPMC");
					map.put("ypmclong", YPMC);
					if (YPMC.length() > 6)
						YPMC = YPMC.substring(0, 6);
					map.put("ypmc", YPMC);
					map.put("dj", store.getString("DJ"));
					map.put("ck", store.getString("CK"));
					map.put("ph", store.getString("PH"));
					map.put("gg", store.getString("GG"));
					map.put("bz", store.getString("BZ"));
					map.put("yxq", store.getString("YXQ"));
					map.put("rq", store.getString("RQ"));
										
					// The total text is taken from the first row only. A later page with no rows
					// leaves the previous text, and an empty first page shows 0.00.
					if (i == 0) {						
						activity.amountText.setText(store.getString("ZJE"));
					}

					activity.items.add(map);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(activity.page==1){
				// An empty first page gets one placeholder row. Its origin column shows the
				// no-data hint and every other field is empty, so tapping it opens a dialog of
				// blanks.
				if(storeCount==0)
				{
					HashMap<String, String> map = new HashMap<String, String>();

					map.put("sl", "");
					String CDMC = "";
					map.put("cdmclong", CDMC);					
					map.put("cdmc", "无数据，下拉刷新");
					String YPMC = "";
					map.put("ypmclong", YPMC);					
					map.put("ypmc", YPMC);
					map.put("dj", "");
					map.put("ck", "");
					map.put("ph", "");
					map.put("gg", "");
					map.put("bz", "");
					map.put("yxq", "");
					map.put("rq", "");
					
					activity.items.add(map);
					activity.amountText.setText("0.00");
				}
				// Only four keys appear in each list row; the others are read by
				// StoreItemClickListener.
				activity.adapter = new DrugListAdapter(this.context, activity.items,
						R.layout.salestorelayout, new String[] { "ypmc", "cdmc",
								"dj", "sl" }, new int[] { R.id.tvypmc, R.id.tvcdmc,
								R.id.tvsl, R.id.tvje });

				listView.setAdapter(activity.adapter);
				StoreItemClickListener listener = new StoreItemClickListener(this);
				listView.setOnItemClickListener(listener);
				listView.onRefreshComplete();
			}
			else
			{
				listView.hideFooterLoading(); 				
				activity.adapter.notifyDataSetChanged();
				// A page with fewer rows than pageSize counts as the last one. With pageSize 20, 7
				// rows give 7 % 20 = 7 and hide the footer, while exactly 20 rows keep it.
				if(storeCount==0||storeCount % activity.pageSize > 0)
					listView.hideFooter();
			}
		}
	@Override
	protected Object doInBackground(Object... params) {
		return fetch((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showStores((String)result);
	}


}
