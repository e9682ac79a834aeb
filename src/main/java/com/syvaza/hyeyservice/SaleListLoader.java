/*
 * Loads pages of sales records as JSON in the background and, on the UI thread, appends one map
 * per record to SaleActivity's shared items list. Page 1 resets the list, builds a new
 * SimpleAdapter, attaches SaleItemDetailListener and ends pull-to-refresh. Later pages notify the
 * existing adapter and hide the load-more footer after a short page. bindViews must precede
 * execute.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.syvaza.common.HttpUtil;
import com.syvaza.common.RefMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaleListLoader extends AsyncTask<String, Void, String>  {
	
	final SaleActivity activity;
	SaleListLoader(SaleActivity activity_){
		this.activity = activity_;
	}
	
    Context context = null;
    RefMoreListView listView = null;
    
    @Override
    protected String doInBackground(String... params) {
        return fetch(params);
        
    }

    
    @Override
    protected void onPostExecute(String result) {
        this.populateList(result);
    }
    
    protected String fetch(String... params){
    	return HttpUtil.fetchText(params[0], true);
    }
    
    
    public void bindViews(Context context1, RefMoreListView lv){
        context=context1;
        listView=lv;
    }

    
    
    protected void populateList(String jsonData){
        
    	
        // The filter listeners set activity.page to 1 before reloading, so a filter change always
        // starts a fresh list.
        if(activity.page ==1)
        	activity.items = new ArrayList<Map<String, String>>();
        
        Map<String, String> item;
        int counter = 0;
        try {
        	
        	JSONObject jobj = new JSONObject(jsonData);
        	JSONArray jary = jobj.getJSONArray("Data");
        	
        	// counter stays 0 if the JSON or its Data array cannot be read.
        	counter = jary.length();
        	
        	for(int i = 0; i < jary.length(); i++){
            	JSONObject obj=(JSONObject)jary.opt(i);
        	    item=new HashMap<String, String>();
        	    
        	    item.put("sl", obj.getString("SL"));
        	    String cdmclong = obj.getString("CDMC");
        	    item.put("cdmclong", cdmclong);
        	    // cdmc and ypmc are display copies cut to 8 and 6 characters, so a 9-character
        	    // value keeps its first 8; the long forms feed the detail dialog.
        	    if(cdmclong.length() > 8)
        	    	cdmclong = cdmclong.substring(0, 8);
        	    item.put("cdmc", cdmclong); //trim to 8
        	    
        	    String ypmclong = obj.getString("YPMC");
        	    item.put("ypmclong", ypmclong);
        	    if(ypmclong.length() > 6)
        	    	ypmclong = ypmclong.substring(0, 6);
        	    item.put("ypmc", ypmclong); //trim to 6  
        	    
        	    item.put("je", obj.getString("JE"));

        	    // ph, gg, dj, jzrq and pno (taken from NO) are not shown in the row but are read
        	    // by SaleItemDetailListener.
        	    item.put("ph", obj.getString("PH"));
        	    item.put("gg", obj.getString("GG"));
        	    item.put("dj", obj.getString("DJ"));
        	    item.put("jzrq", obj.getString("JZRQ"));
        	    item.put("zje", obj.getString("ZJE"));
        	    item.put("pno", obj.getString("NO"));
        	    
        	    activity.items.add(item);
        	    
        	    
        	    // sumText takes ZJE from the first row of each non-empty page, later pages
        	    // included.
        	    if(i == 0)
        	    	activity.sumText.setText(obj.getString("ZJE"));
        	    
        		
        	    
        		
        	}
        	
        	
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
	    if(activity.page == 1){
		    if(counter == 0){
		    	
	    	    // An empty first page gets one placeholder row with every key empty except a hint
	    	    // in cdmc, and the total resets to 0.00.
	    	    item=new HashMap<String, String>();
	    	    
	    	    item.put("sl", "");
	    	    item.put("cdmclong", "");
	    	    item.put("cdmc", "无数据，下拉刷新");
	    	    
	    	    item.put("ypmclong", "");
	    	    item.put("ypmc", "");
	    	    item.put("je", "");

	    	    item.put("ph", "");
	    	    item.put("gg", "");
	    	    item.put("dj", "");  
	    	    item.put("jzrq", "");
	    	    item.put("zje", "");
	    	    item.put("pno", "");	    	    
	    	    
	    	    activity.items.add(item);
	    	    
	    	    activity.sumText.setText("0.00");
	    	    
	        }	    	
		    	
	        // The adapter keeps a reference to activity.items and binds ypmc, cdmc, sl and je to
	        // the four text views of salestorelayout.
	        activity.adapter=new SimpleAdapter(context, activity.items, R.layout.salestorelayout, 
		                new String[] {"ypmc", "cdmc", "sl", "je"},
		                new int[] {R.id.tvypmc, R.id.tvcdmc, R.id.tvsl, R.id.tvje});

		    
		    listView.setAdapter(activity.adapter);
		    
		    listView.setOnItemClickListener( new SaleItemDetailListener(this));
		    
		    listView.onRefreshComplete();	        
		} else{    	
			// Relies on activity.adapter from an earlier page-1 call. With pageSize 20, 20 rows
			// give 20 % 20 = 0 and keep the footer, while 13 or 0 rows hide it.
			listView.hideFooterLoading();
	    	activity.adapter.notifyDataSetChanged();
	    	
	        //已经没有剩余数据，隐藏footer
	        if (counter==0 || counter%activity.pageSize>0)
	            listView.hideFooter();
		}
    }    
}
