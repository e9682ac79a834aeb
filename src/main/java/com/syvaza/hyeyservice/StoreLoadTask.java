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

/**
 * Loads one page of stock rows. Page 1 replaces activity.items and the adapter; later pages append
 * and refresh.
 */
class StoreLoadTask extends AsyncTask{
	final com.syvaza.hyeyservice.StoreActivity activity;

	Context context = null;
	RefMoreListView listView = null;

	StoreLoadTask(StoreActivity context) {
		this.activity = context;
	}
	protected String fetch(String... urls) {

		String content = HttpUtil.fetchText(urls[0],true);
		
		return content;
	}
	
	/**
	 * Must be called before execute. context and listView are used when results arrive.
	 */
	public void bind(Context context, RefMoreListView listView) {
		this.context = context;
		this.listView = listView;
	}

		protected void showStores(String content) {
			// Later pages append to the same list the adapter already holds, so that list is only
			// replaced on page 1.
			if(activity.page==1)
				activity.items = new ArrayList<HashMap<String, String>>();
						
			int storeCount = 0;
			try {
				JSONObject p = new JSONObject(content);
				JSONArray storeArray = p.getJSONArray("Data");
				storeCount = storeArray.length();

				for (int i = 0; i < storeArray.length(); i++) {
					JSONObject store = (JSONObject) storeArray.opt(i);
					HashMap<String, String> storeMonth = new HashMap<String, String>();

					storeMonth.put("sl", store.getString("SL"));
					String CDMC = store.getString("CDMC");
					storeMonth.put("cdmclong", CDMC);
					// The short forms fill the list cells and the long keys keep the full text for
					// the detail dialog. A 10-character CDMC shows its first 8.
					if (CDMC.length() > 8)
						CDMC = CDMC.substring(0, 8);
					storeMonth.put("cdmc", CDMC);
					String YPMC = store.getString("YPMC");
					storeMonth.put("ypmclong", YPMC);
					if (YPMC.length() > 6)
						YPMC = YPMC.substring(0, 6);
					storeMonth.put("ypmc", YPMC);
					storeMonth.put("dj", store.getString("DJ"));
					storeMonth.put("ck", store.getString("CK"));
					storeMonth.put("ph", store.getString("PH"));
					storeMonth.put("gg", store.getString("GG"));
					storeMonth.put("bz", store.getString("BZ"));
					storeMonth.put("yxq", store.getString("YXQ"));
					storeMonth.put("rq", store.getString("RQ"));
										
					// The total text is taken from the first row only. A later page with no rows
					// leaves the previous text, and an empty first page shows 0.00.
					if (i == 0) {						
						activity.amountText.setText(store.getString("ZJE"));
					}

					activity.items.add(storeMonth);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(activity.page==1){
				// An empty first page gets one placeholder row with a pull-to-refresh hint. Every
				// key read by StoreItemClickListener is filled.
				if(storeCount==0)
				{
					HashMap<String, String> storeMonth = new HashMap<String, String>();

					storeMonth.put("sl", "");
					String CDMC = "";
					storeMonth.put("cdmclong", CDMC);					
					storeMonth.put("cdmc", "无数据，下拉刷新");
					String YPMC = "";
					storeMonth.put("ypmclong", YPMC);					
					storeMonth.put("ypmc", YPMC);
					storeMonth.put("dj", "");
					storeMonth.put("ck", "");
					storeMonth.put("ph", "");
					storeMonth.put("gg", "");
					storeMonth.put("bz", "");
					storeMonth.put("yxq", "");
					storeMonth.put("rq", "");
					
					activity.items.add(storeMonth);
					activity.amountText.setText("0.00");
				}
				// The adapter is kept on the activity so later pages can call notifyDataSetChanged
				// on it.
				activity.store = new DrugListAdapter(this.context, activity.items,
						R.layout.salestorelayout, new String[] { "ypmc", "cdmc",
								"dj", "sl" }, new int[] { R.id.tvypmc, R.id.tvcdmc,
								R.id.tvsl, R.id.tvje });

				listView.setAdapter(activity.store);
				StoreItemClickListener listener = new StoreItemClickListener(this);
				listView.setOnItemClickListener(listener);
				listView.onRefreshComplete();
			}
			else
			{
				listView.hideFooterLoading(); 				
				activity.store.notifyDataSetChanged();
				// A short page ends paging. With pageSize 20, 13 rows gives 13 % 20 = 13 and the
				// footer is hidden, while exactly 20 rows gives 0 and keeps it.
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
