/*
 * Runs either a stock search page load or an add-to-cart request in the background; the addToCart
 * flag chooses which. For searches, the caller sets the views with setViews, and showResult parses
 * the Data array into row maps on SearchKcbsActivity.items. Page 1 rebuilds the adapter and later
 * pages append to it. For cart requests, KcbsAddToCartListener calls setAddToCart instead, and
 * showResult only reads StateCode from the reply to show a success or failure toast. One of the
 * two setters must run before execute, because onPostExecute uses the context it stores.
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

class KcbsLoadTask extends AsyncTask<String, Integer, Object>
{
	
	Context context = null;
	RefMoreListView listView = null;
	SearchKcbsActivity activity = null;
	/**
	 * When true, the response is treated as an add-to-cart reply and the list is left untouched.
	 */
	boolean addToCart = false;
	
	
	public KcbsLoadTask (SearchKcbsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(String... params)
	{
		return requestData(params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		showResult((String)result);
	}
	
	protected String requestData(String... params)
	{
		return HttpUtil.fetchText(params[0],true);
		
	}
	
	public void setViews(Context context,RefMoreListView listView)
	{
		this.context = context;
		this.listView = listView;
	}
	
	/**
	 * Only the context is needed for the toasts about the cart reply; listView stays null in this
	 * mode.
	 */
	public void setAddToCart(Context context,boolean flag)
	{
		this.context = context;
		this.addToCart = flag;
	}
	
	protected void showResult(String response)
	{
		if(addToCart)
		{
			try
			{
				JSONObject temp = new JSONObject(response);
				
				// A StateCode of 0 counts as success. Any other code, or a reply that is not JSON
				// or lacks StateCode, reports failure.
				if(temp.getInt("StateCode") == 0)
				{
					Toast.makeText(context, "已经成功加入购物车！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(context, "加入购物车失败！", Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(context, "加入购物车失败！", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			// Page 1 starts a new list; later pages append to the list the current adapter already
			// wraps.
			if(activity.page == 1)
			{
				activity.items = new ArrayList<HashMap<String,String>>();
			}
			
			int length = 0;
			try
			{
				JSONObject object = new JSONObject(response);
				JSONArray array = object.getJSONArray("Data");
				// An unparseable reply or a missing Data array leaves length at 0, which the code
				// below treats as an empty page.
				length = array.length();
				
				for(int i = 0 ;i < length ; ++i)
				{
					JSONObject temp = (JSONObject) (array.opt(i));
					
					HashMap<String,String> item = new HashMap<String,String>();
					
					String tempCdmc = temp.getString("CDMC");
					
					item.put("cdmclong", tempCdmc);
					
					// Names over six characters are cut for the list columns, while the long keys
					// keep the full text for the detail dialog.
					if(tempCdmc.length() > 6)
					{
						tempCdmc = tempCdmc.substring(0, 6);
					}
					
					item.put("cdmc", tempCdmc);
					
					String tempYpmc = temp.getString("YPMC");
					
					item.put("ypmclong", tempYpmc);
					
					if(tempYpmc.length() > 6)
					{
						tempYpmc = tempYpmc.substring(0,6);
					}
					
					item.put("ypmc", tempYpmc);
					
					item.put("gg", temp.getString("GG"));
					item.put("dw", temp.getString("DW"));
					item.put("bz", temp.getString("BZ"));	
					item.put("id", temp.getString("ID"));
					item.put("zbz", temp.getString("ZBZ"));
					item.put("ph", temp.getString("PH"));
					item.put("dj", temp.getString("DJ"));
					item.put("lsj", temp.getString("LSJ"));
					item.put("yxq", temp.getString("YXQ"));
					item.put("pzwh", temp.getString("PZWH"));
					
					// The raw flag drives the whole-pack rule in KcbsAddToCartListener; only "1"
					// shows the yes label, and any other value shows no.
					item.put("isRetail", temp.getString("ISRETAIL"));
					
					if(temp.getString("ISRETAIL").equals("1"))
					{
						item.put("isRetailCN", "是");
					}
					else
					{
						item.put("isRetailCN", "否");
					}
					
					// Stock is kept as text, because the cart listener accepts either the literal
					// word for plenty or a number here.
					item.put("sl", temp.getString("SL"));
					
					activity.items.add(item);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			if(activity.page == 1)
			{
				if(length == 0)
				{
					// The placeholder row shows the pull-to-refresh hint in the origin column; no
					// item click listener is set on this path.
					HashMap<String,String> item = new HashMap<String,String>();
					
					item.put("sl", "");
					item.put("cdmclong", "");
					item.put("cdmc", "无数据,下拉刷新");
					item.put("ypmclong", "");
					item.put("ypmc", "");
					item.put("gg", "");
					item.put("dw", "");
					item.put("bz", "");
					item.put("id", "");
					item.put("zbz", "");
					item.put("ph", "");
					item.put("dj", "");
					item.put("lsj", "");
					item.put("yxq", "");
					item.put("pzwh", "");
					item.put("sl", "");
					item.put("isRetail","");
					item.put("isRetailCN", "");
					
					activity.items.add(item);

					activity.adapter = new SimpleAdapter(context,activity.items,R.layout.searchkcbslayout
							,new String[]{"ypmc","cdmc","gg","dj","isRetailCN"}
							,new int[]{R.id.tvypmc_searchkcbs,R.id.tvcdmc_searchkcbs,R.id.tvgg_searchkcbs
							, R.id.tvdj_searchkcbs,R.id.tvcl_searchkcbs});
					listView.setAdapter(activity.adapter);
					listView.onRefreshComplete();
				}
				else
				{
					// Keys bind by index to the text views, and the click listener is installed
					// only once real rows exist.
					activity.adapter = new SimpleAdapter(context,activity.items,R.layout.searchkcbslayout
							,new String[]{"ypmc","cdmc","gg","dj","isRetailCN"}
							,new int[]{R.id.tvypmc_searchkcbs,R.id.tvcdmc_searchkcbs,R.id.tvgg_searchkcbs
							, R.id.tvdj_searchkcbs,R.id.tvcl_searchkcbs});
					listView.setAdapter(activity.adapter);
					listView.setOnItemClickListener(new KcbsItemClickListener (this));
					listView.onRefreshComplete();
				}
			}
			else
			{	
				listView.hideFooterLoading();
				
				// The adapter wraps activity.items directly, so appended rows appear after this
				// call.
				activity.adapter.notifyDataSetChanged();
				
				// A page shorter than pageSize is the last one: with pageSize 20, 7 rows hides the
				// footer, while 20 rows leaves it for the next load.
				if(length == 0 || length % activity.pageSize > 0)
				{
					listView.hideFooter();
				}
			}
		}
	}
}
