/*
 * Fetches the notice list as JSON in the background and, on the UI thread, turns each Data entry
 * into a title/id map. It shows the titles through a new SimpleAdapter and attaches
 * NoticeItemClickListener so a tap opens that notice. bindViews must run before execute, and the
 * list is rebuilt on every call.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.syvaza.common.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeListLoader extends AsyncTask<String, Void, String>  {

	final NoticeActivity activity;
	
	NoticeListLoader(NoticeActivity activity_){
		this.activity = activity_;
	}
	
    Context context = null;
    ListView listView = null;
    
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
    
    
    public void bindViews(Context context1, ListView lv){
        context=context1;
        listView=lv;
    }

    
    
    protected void populateList(String jsonData){
        ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
        Map<String, String> item;
        // If parsing fails, rows read before the failure are kept; an unreadable document yields
        // an empty list, and an empty adapter is still set, replacing the previous content.
        try {
        	
        	JSONObject jobj = new JSONObject(jsonData);
        	JSONArray jary = jobj.getJSONArray("Data");
        	
        	for(int i=0; i<jary.length(); i++){
            	JSONObject obj=(JSONObject)jary.opt(i);
        	    item=new HashMap<String, String>();
                
            	item.put("title", obj.getString("title"));
            	item.put("id", obj.getString("id"));
            	
        	    items.add(item);
        	}
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        	    	
	    // Only title is bound to the row view; id stays in the map for the click listener.
	    SimpleAdapter adapter=new SimpleAdapter(context, items, R.layout.noticelistlayout, 
                new String[] {"title"},
                new int[] {R.id.title_noticelist});
	    
	    
	    
	    listView.setAdapter(adapter);
	    
	    listView.setOnItemClickListener( new NoticeItemClickListener(this));
    }    
}
