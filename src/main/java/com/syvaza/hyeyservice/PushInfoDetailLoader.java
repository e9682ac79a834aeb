/*
 * Downloads one push message as JSON in the background and, on the UI thread, shows the first Data
 * entry's Title and Addtime as plain text. Its Content goes through Html.fromHtml, so markup is
 * rendered rather than shown. bindViews must be called before execute.
 */
package com.syvaza.hyeyservice;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.syvaza.common.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PushInfoDetailLoader extends AsyncTask<String, Void, String>  {
	final PushInfoDetailActivity activity;
	PushInfoDetailLoader(PushInfoDetailActivity activity_){
		this.activity = activity_;
	}
	
	TextView contentView=null;
	TextView titleView=null;
	TextView dateView=null;
	
	@Override
    protected String doInBackground(String... params) {
        return fetch(params);
        
    }
	
	@Override
    protected void onPostExecute(String result) {
        this.showDetail(result);
    }
	
	protected String fetch(String... params){
		
		return HttpUtil.fetchText(params[0], true);
    }
	
	void bindViews(TextView contentView, TextView titleView, TextView dateView){
        this.contentView = contentView;
        this.titleView = titleView;
        this.dateView = dateView;
    }

	protected void showDetail(String jsonData){
	    JSONObject jobj;
	    try {			        
       	    jobj = new JSONObject(jsonData);
        	JSONArray jary = jobj.getJSONArray("Data");
    	    
    		// Only the first element is used; an empty Data array throws a JSONException here,
    		// which is caught and printed, leaving all three views unchanged.
    		JSONObject obj=jary.getJSONObject(0);           	 
    		
    		titleView.setText(obj.getString("Title"));
    		dateView.setText(obj.getString("Addtime"));
    		
    		String noticeContent = obj.getString("Content");
    		
    		
    			
    		contentView.setText(Html.fromHtml(noticeContent));
		} catch (JSONException e) {
            e.printStackTrace();
        }	
	  }
}
