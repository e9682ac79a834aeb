/*
 * Fetches one page of drug search results in the background and renders it into the activity's
 * refreshable list. doInBackground fetches the URL passed to execute as text, and onPostExecute
 * hands that text to showResult on the UI thread. showResult parses the JSON into row maps and
 * appends them to SearchDrugPubActivity.items. Page 1 replaces the list and builds a new adapter,
 * while later pages append to the same list and refresh the existing adapter. setViews must be
 * called before execute, because showResult reads context and listView.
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

class DrugPubLoadTask extends AsyncTask<String, Integer, Object>
{
	Context context = null;
	RefMoreListView listView = null;
	SearchDrugPubActivity activity = null;
	
	public DrugPubLoadTask (SearchDrugPubActivity activity)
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
	
	/**
	 * Only the first parameter is used, as the URL.
	 */
	protected String requestData(String... params)
	{
		return HttpUtil.fetchText(params[0],true);
		
	}
	
	public void setViews(Context context,RefMoreListView listView)
	{
		this.context = context;
		this.listView = listView;
	}
	
	protected void showResult(String response)
	{	
		// A first-page load starts a fresh list; later pages keep appending to the list the
		// current adapter already wraps.
		if(activity.page == 1)
		{
			activity.items = new ArrayList<HashMap<String,String>>();
		}
		
		int length = 0;
		try
		{
			JSONObject object = new JSONObject(response);
			JSONArray array = object.getJSONArray("Data");
			// If the response cannot be parsed or has no Data array, length stays 0 and the
			// branches below treat the response as an empty page.
			length = array.length();
			
			for(int i = 0 ;i < length ; ++i)
			{
				JSONObject temp = (JSONObject) (array.opt(i));
				
				HashMap<String,String> item = new HashMap<String,String>();
				
				String tempCdmc = temp.getString("CDMC");
				
				item.put("cdmclong", tempCdmc);
				
				// The short name feeds the list column and the long one the detail dialog; for
				// example, a nine-character origin is listed as its first six characters.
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
				item.put("lsj", temp.getString("LSJ"));
				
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
				// With no rows, a single placeholder row shows the pull-to-refresh hint in the
				// origin column so the list is not blank.
				HashMap<String,String> item = new HashMap<String,String>();
				
				item.put("sl", "");
				item.put("cdmclong", "");
				item.put("cdmc", "无数据，下拉刷新");
				item.put("ypmclong", "");
				item.put("ypmc", "");
				item.put("gg", "");
				item.put("dw", "");
				item.put("bz", "");
				item.put("lsj", "");
				
				activity.items.add(item);
			}
			
			// Each key is bound to the text view at the same index, for example ypmc to
			// tvypmc_searchpub.
			activity.adapter = new SimpleAdapter(context,activity.items,R.layout.searchpublayout
					,new String[]{"ypmc","cdmc","gg","dw","lsj"}
					,new int[]{R.id.tvypmc_searchpub,R.id.tvcdmc_searchpub,R.id.tvgg_searchpub,R.id.tvdw_searchpub
					,R.id.tvlsj_searchpub});	
			
			listView.setAdapter(activity.adapter);		
			listView.setOnItemClickListener(new DrugPubItemClickListener (this));
			listView.onRefreshComplete();
		}
		else
		{	
			listView.hideFooterLoading();
			
			// The adapter wraps activity.items itself, so the rows added above appear after this
			// notification without rebuilding it.
			activity.adapter.notifyDataSetChanged();
			
			// A short page means there is no more data: with pageSize 20, 13 rows gives 13 % 20 =
			// 13 and hides the footer, while exactly 20 rows keeps the footer for another load.
			if(length == 0 || length % activity.pageSize > 0)
			{
				listView.hideFooter();
			}
		}
	}
}
