/*
 * Fetches one page of monthly stock rows and merges it into StoreMonthActivity's shared items
 * list, shown through a SimpleAdapter in a RefMoreListView. Page 1 replaces the list, builds the
 * adapter and a DrugDetailListener, and ends the pull-to-refresh state. Later pages append to that
 * list, notify the existing adapter and hide the load-more footer after a short page. bind must
 * run before execute, and the caller's activity.page and pageSize decide which branch runs.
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

class StoreMonthLoadTask extends AsyncTask{
	final StoreMonthActivity activity;
	Context context = null;
	/**
	 * Null until bind is called; page 1 sets an adapter and a listener on this list, and later
	 * pages call its footer methods.
	 */
	RefMoreListView listView = null;

	StoreMonthLoadTask(StoreMonthActivity context) {
		this.activity = context;
	}
	protected String fetch(String... urls) {

		return HttpUtil.fetchText(urls[0],true);
	}
	
	public void bind(Context context, RefMoreListView listView) {
		this.context = context;
		this.listView = listView;
	}

		protected void showStoreMonths(String content) {
			// Only page 1 starts a new list. Other pages add to the list left by earlier calls, so
			// page 1 must have loaded first.
			if(activity.page==1)
				activity.items = new ArrayList<HashMap<String, String>>();
						
			int storeCount = 0;
			
			try {
				JSONObject p = new JSONObject(content);
				JSONArray storeArray = p.getJSONArray("Data");
				// storeCount is the full array length even if a later row throws, while items
				// keeps only the rows added before the error.
				storeCount = storeArray.length();

				for (int i = 0; i < storeArray.length(); i++) {
					JSONObject store = (JSONObject) storeArray.opt(i);
					HashMap<String, String> storeMonth = new HashMap<String, String>();
					String month = store.getString("YYMM");
					// YYMM needs at least 5 characters, or substring throws
					// StringIndexOutOfBoundsException, which this catch does not handle. The list
					// shows the text from index 5 on, so a 7-character value keeps its last 2, and
					// the full value stays under monthlong.
					storeMonth.put("month", month.substring(5));
					storeMonth.put("monthlong", month);	
					storeMonth.put("sl", store.getString("SL"));	
					String CDMC = store.getString("CDMC");
					storeMonth.put("cdmclong", CDMC);
					// The list row shows an origin of at most 8 characters and a name of at most
					// 6. The full texts stay under the long keys for the detail view.
					if (CDMC.length() > 8)
						CDMC = CDMC.substring(0, 8);
					storeMonth.put("cdmc", CDMC);
					String YPMC = store.getString("YPMC");
					storeMonth.put("ypmclong", YPMC);
					if (YPMC.length() > 6)
						YPMC = YPMC.substring(0, 6);
					storeMonth.put("ypmc", YPMC);
					storeMonth.put("je", store.getString("KCJE"));	
					storeMonth.put("jj", store.getString("JJ"));
					storeMonth.put("gg", store.getString("GG"));					
					storeMonth.put("pfj", store.getString("PFJ"));	
					storeMonth.put("yxq", store.getString("YXQ"));		
					storeMonth.put("bz", store.getString("BZ"));	
					storeMonth.put("dw", store.getString("DW"));	
					storeMonth.put("ph", store.getString("PH"));	
										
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
				
				// An empty first page gets one placeholder row that sets all fourteen keys. The
				// origin column shows the no-data hint and every other field is empty.
				if(storeCount==0)
				{
					HashMap<String, String> storeMonth = new HashMap<String, String>();
					storeMonth.put("month", "");
					storeMonth.put("monthlong", "");	
					storeMonth.put("sl", "");	
					String CDMC = "";
					storeMonth.put("cdmclong", CDMC);
					storeMonth.put("cdmc", "无数据，下拉刷新");
					String YPMC = "";
					storeMonth.put("ypmclong", YPMC);
					storeMonth.put("ypmc", YPMC);
					storeMonth.put("je", "");	
					storeMonth.put("jj", "");
					storeMonth.put("gg", "");					
					storeMonth.put("pfj", "");	
					storeMonth.put("yxq", "");		
					storeMonth.put("bz", "");	
					storeMonth.put("dw", "");	
					storeMonth.put("ph", "");
					
					activity.items.add(storeMonth);
					activity.amountText.setText("0.00");
				}
				
				// Five keys are shown per row, in order: name, origin, jj, sl and the shortened
				// month. The remaining keys stay in the map for the click listener.
				activity.adapter = new SimpleAdapter(this.context, activity.items,
						R.layout.monthsumlayout, new String[] { "ypmc", "cdmc",
								"jj", "sl","month" }, new int[] {R.id.tvypmc_monthsum, R.id.tvcdmc_monthsum,R.id.tvsl_monthsum, R.id.tvje_monthsum,R.id.tvmonth_monthsum });						

				listView.setAdapter(activity.adapter);
				DrugDetailListener listener = new DrugDetailListener(this);
				listView.setOnItemClickListener(listener);
				listView.onRefreshComplete();
			}
			else
			{
				listView.hideFooterLoading(); 				
				activity.adapter.notifyDataSetChanged();
				// A page with fewer rows than pageSize counts as the last one. With pageSize 20, 7
				// rows give 7 % 20 = 7 and hide the footer; 20 rows keep it, and 25 rows give 5
				// and also hide it.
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
		showStoreMonths((String)result);
	}


}
