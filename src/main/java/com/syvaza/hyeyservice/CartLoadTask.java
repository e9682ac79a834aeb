/*
 * Fetches cart data over HTTP off the UI thread and turns the JSON reply into list rows for
 * CartActivity on the UI thread. A page load fills activity.dataList. Page 1 builds a new
 * SimpleAdapter, and later pages refresh the existing one. A status reply after an edit or delete
 * shows a toast and calls activity.loadCart, which starts a fresh page load. The caller must call
 * setViews or setRequest before execute, because parseResult reads context, listView and
 * showToast.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.syvaza.common.HttpUtil;
import com.syvaza.common.RefMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads cart pages. After setRequest(.., true) it instead reports an edit or delete reply and
 * reloads the cart.
 */
class CartLoadTask extends AsyncTask<String, String, String>{
	/**
	 * This is the owner of the shared state: parseResult reads pageNum and pageSize from it and
	 * writes dataList and adapter on it.
	 */
	final CartActivity activity;
	Context context = null;
	RefMoreListView listView  = null;
	/**
	 * This stays false unless setRequest sets it, so a task set up only with setViews parses a
	 * cart page.
	 */
	boolean showToast = false;
	
	CartLoadTask(CartActivity a){
		activity = a;
	}

	@Override
	protected String doInBackground(String... params) {
		// This runs on a background thread, and its reply string is handed to onPostExecute on the
		// UI thread.
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		parseResult(result);
	}
	
	/**
	 * Only the first URL is fetched, and any further params are ignored.
	 */
	protected String fetchData(String... params){
		return HttpUtil.fetchText(params[0], true);
	}
	
	/**
	 * Call this before a page load, because parseResult uses listView and context.
	 */
	public void setViews(Context context, RefMoreListView listView){
		this.context = context;
		this.listView = listView;
	}
	
	
	/**
	 * With showToast true, the result is read as a status reply and not as a page.
	 */
	public void setRequest(Context context, boolean showToast){
		// This leaves listView untouched, so a status task must never reach the page code that
		// uses it.
		this.context = context;
		this.showToast = showToast;
	}
	
	protected void parseResult(String result){
		if(showToast){
			try{
				JSONObject json = new JSONObject(result);
				int statecode = json.getInt("StateCode");
				String errorMessage = json.getString("ErrorMessage");
				// StateCode 0 means success. Any other code shows ErrorMessage as the server sent
				// it.
				if (statecode == 0){
					Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
				}
				
				// The cart reloads after either outcome, so the list follows the server's state.
				activity.loadCart();
				return;
				
			} catch (JSONException e) {
				// A malformed status reply is only logged. It is not parsed as a cart page.
				e.printStackTrace();
				return;
			}
		}
		
		// Page 1 replaces dataList. Later pages append to the list the adapter already holds.
		if (activity.pageNum == 1)
			activity.dataList = new ArrayList<HashMap<String, String>>();

		JSONArray arr;
		JSONObject json;

		int rowCount = 0;

		try {
			// The rows are read from the Data array. A reply without that array throws before
			// rowCount is set, so rowCount stays 0.
			arr = new JSONObject(result).getJSONArray("Data");
			rowCount = arr.length();

			for (int i = 0; i < arr.length(); i++) {
				json = (JSONObject) arr.opt(i);
				HashMap<String, String> map = new HashMap<String, String>();

				// Every key read below is required. A missing one throws JSONException and stops
				// the parsing of all remaining rows.
				map.put("drugid", json.getString("drugid"));

				String cdmc = json.getString("cdmc");
				map.put("cdmclong", cdmc);
				// A 9-character cdmc shows as its first 6, and cdmclong keeps the full name.
				if (cdmc.length() > 8)
					cdmc = cdmc.substring(0, 6);
				map.put("cdmc", cdmc);

				String ypmc = json.getString("ypmc");
				map.put("ypmclong", ypmc);
				// ypmc shows at most 6 characters, and ypmclong keeps the full name.
				if (ypmc.length() > 6)
					ypmc = ypmc.substring(0, 6);
				map.put("ypmc", ypmc);

				map.put("buysl", json.getString("buysl"));

				map.put("buydj", json.getString("buydj"));

				map.put("je", json.getString("je"));

				map.put("gg", json.getString("gg"));

				map.put("dw", json.getString("dw"));

				map.put("bz", json.getString("bz"));

				map.put("ph", json.getString("ph"));

				map.put("dj", json.getString("dj"));

				map.put("sl", json.getString("sl"));

				map.put("slstate", json.getString("slstate"));

				map.put("djstate", json.getString("djstate"));
				
				// isRetail, bz and sl drive the quantity checks in the edit dialog.
				map.put("isRetail", json.getString("isRetail"));

				activity.dataList.add(map);
			}
		} catch (JSONException e) {
			// Rows parsed before a bad one stay. If the array itself was read, rowCount is its
			// length.
			e.printStackTrace();
		}

		// When page 1 has no rows, including after a failed parse, a single placeholder row is
		// shown instead of an empty list.
		if (activity.pageNum == 1) {
			if(rowCount == 0){
				// The placeholder fills every key with "" so all five bound columns render. The
				// hint goes in the cdmc column.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("drugid", "");
				map.put("cdmclong", "");
				map.put("cdmc", "无数据，下拉刷新");
				map.put("ypmclong", "");
				map.put("ypmc", "");
				map.put("buysl", "");
				map.put("buydj", "");
				map.put("je", "");
				map.put("gg", "");
				map.put("dw", "");
				map.put("bz", "");
				map.put("ph", "");
				map.put("dj", "");
				map.put("sl", "");
				map.put("djstate", "");
				map.put("slstate", "");
				map.put("isRetail", "");

				activity.dataList.add(map);
				
				// The five keys bind in order to the five TextViews in cartlayout, so ypmc fills
				// tvypmc_cart and je fills tvje_cart.
				activity.adapter = new SimpleAdapter(context, activity.dataList,
						R.layout.cartlayout,
						new String[] { "ypmc", "cdmc", "buysl", "dj", "je" },
						new int[] { R.id.tvypmc_cart, R.id.tvcdmc_cart,
								R.id.tvsl_cart, R.id.tvdj_cart, R.id.tvje_cart });
				listView.setAdapter(activity.adapter);
				listView.onRefreshComplete();
			}
			else{
				activity.adapter = new SimpleAdapter(context, activity.dataList,
						R.layout.cartlayout,
						new String[] { "ypmc", "cdmc", "buysl", "dj", "je" },
						new int[] { R.id.tvypmc_cart, R.id.tvcdmc_cart,
								R.id.tvsl_cart, R.id.tvdj_cart, R.id.tvje_cart });
				listView.setAdapter(activity.adapter);
				// Only a non-empty first page gets the click listener, so the placeholder row
				// opens no dialog.
				listView.setOnItemClickListener(new CartItemClickListener(this));
				listView.onRefreshComplete();
			}
			
		} else {
			// Later pages reuse the adapter built for page 1, whose list is dataList, so notifying
			// it shows the appended rows. A full page keeps the footer. With 20 rows and pageSize
			// 10, the third load returns 0 rows and hides the footer then.
			listView.hideFooterLoading();
			activity.adapter.notifyDataSetChanged();
			// A short or empty page ends paging. With pageSize 10, a page of 5 hides the footer.
			if ((rowCount == 0) || ((rowCount % activity.pageSize) > 0))
				listView.hideFooter();
		}
	}

}
