/*
 * Downloads one notice as JSON in the background and, on the UI thread, strips HTML from the raw
 * text before parsing it. It then shows the first Data entry's Title, Addtime and Content in the
 * three bound text views. bindViews must be called before execute.
 */
package com.syvaza.hyeyservice;

import android.os.AsyncTask;
import android.widget.TextView;

import com.syvaza.common.HttpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeInfoLoader extends AsyncTask<String, Void, String>  {
	final NoticeInfoActivity activity;
	NoticeInfoLoader(NoticeInfoActivity activity_){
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
        this.showNotice(result);
    }
	
	protected String fetch(String... params){
		
		return HttpUtil.fetchText(params[0], true);
    }
	
	void bindViews(TextView contentView, TextView titleView, TextView dateView){
        this.contentView = contentView;
        this.titleView = titleView;
        this.dateView = dateView;
    }

	protected void showNotice(String jsonData){
	    JSONObject jobj;
	    try {  
	       
	       // Paragraph ends and <br> in exactly these lower or upper cases become newlines and
	       // &nbsp; is dropped; the regex then removes every remaining tag case-insensitively, so
	       // <br/> or <Br> vanish without a line break. The whole JSON text is scanned, not only
	       // Content.
	       String str = jsonData.replace("</p>", "\n"); 
	       str = str.replace("</P>", "\n");
	       str = str.replace("<br>", "\n");
	       str = str.replace("<BR>", "\n");
	       str = str.replace("&nbsp;", "");
	       String regEx="<[^>]+>"; //正则表达式，去除HTML标签
	       Pattern p = Pattern.compile(regEx,Pattern.CASE_INSENSITIVE);

	       Matcher m = p.matcher(str);
	       
	       str = m.replaceAll("");
	       
	        jobj = new JSONObject(str);
        	JSONArray jary = jobj.getJSONArray("Data");
    	    
    		JSONObject obj=jary.getJSONObject(0);           	 
    		
    		titleView.setText(obj.getString("Title"));
    		dateView.setText(obj.getString("Addtime"));
    		
    		String noticeContent = obj.getString("Content");
    		
    		
    			
    		contentView.setText(noticeContent);
		} catch (JSONException e) {
            e.printStackTrace();
        }	
	  }
}
