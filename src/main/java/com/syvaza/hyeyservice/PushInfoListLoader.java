/*
 * Loads pages of push-message titles as JSON in the background and, on the UI thread, appends
 * id/title maps to PushInfoListActivity's shared items list. Page 1 resets the list, builds a new
 * adapter, attaches PushInfoItemClickListener and ends pull-to-refresh. Later pages notify the
 * existing adapter and manage the load-more footer. bindViews must precede execute.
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

class PushInfoListLoader extends AsyncTask<String, Void, String>  {
	final PushInfoListActivity activity;
	PushInfoListLoader(PushInfoListActivity activity_){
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
        
    	
        if(activity.page == 1)
        	activity.items = new ArrayList<Map<String, String>>();
        
        Map<String, String> item;
        int counter = 0;
        try {
        	
        	JSONObject jobj = new JSONObject(jsonData);
        	JSONArray jary = jobj.getJSONArray("Data");
        	
        	// counter stays 0 when the JSON cannot be read, and it drives both the placeholder and
        	// the footer decision below.
        	counter = jary.length();
        	
        	for(int i=0; i < jary.length(); i++){
            	JSONObject obj=(JSONObject)jary.opt(i);
        	    item=new HashMap<String, String>();
        	    
        	    item.put("id", obj.getString("id"));
            	item.put("title", obj.getString("title"));
            	
        	    activity.items.add(item);
        	}
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        if(activity.page == 1){
	        if(counter == 0){
	    	    // An empty first page gets one placeholder row with id "0" and a hint title, so it
	    	    // still shows one row.
	    	    item=new HashMap<String, String>();
	    	    
	    	    item.put("id", "0");
	        	item.put("title", "无数据，下拉刷新");
	        	
	        	activity.items.add(item);
	        }
		    	    	
	        activity.adapter = new SimpleAdapter(context, activity.items, R.layout.noticelistlayout, 
		                new String[] {"title"},
		                new int[] {R.id.title_noticelist});
		    
		    
		    
		    listView.setAdapter(activity.adapter);
		    
		    listView.setOnItemClickListener( new PushInfoItemClickListener(this));
		    
		    listView.onRefreshComplete();	        
		} else{    	
			// Relies on activity.adapter from an earlier page-1 call. With pageSize 10, a page of
			// 10 gives 10 % 10 = 0 and keeps the footer, while 7 or 0 rows hide it.
			listView.hideFooterLoading();
	    	activity.adapter.notifyDataSetChanged();
	    	
	        //已经没有剩余数据，隐藏footer
	        if (counter==0 || counter%activity.pageSize>0)
	            listView.hideFooter();
		}

    }    
}
