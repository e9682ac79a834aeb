/*
 * Fetches month-summary rows as JSON on a background thread and, on the UI thread, appends them to
 * SaleSumActivity's shared items list shown in a RefMoreListView. bindViews must run before
 * execute, because populateList reads context and listView. Page 1 rebuilds the list and adapter,
 * attaches ReportItemClickListener and ends pull-to-refresh. Later pages notify the existing
 * adapter and hide the load-more footer after a short page.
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

class MonthSumLoader extends AsyncTask<String, Void, String>  {
	final SaleSumActivity activity;
	MonthSumLoader(SaleSumActivity activity_){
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
    
    /**
     * Only params[0] is passed to HttpUtil.fetchText; any further parameters are ignored.
     */
    protected String fetch(String... params){
    	return HttpUtil.fetchText(params[0], true);
    	
    }
    
    
    public void bindViews(Context context1, RefMoreListView lv){
        context=context1;
        listView=lv;
    }

    
    
    protected void populateList(String jsonData){
        
    	
    	// A first page starts a fresh list; later pages append to the list the adapter already
    	// holds.
    	if(activity.page == 1)
    		activity.items = new ArrayList<Map<String, String>>();
        
        Map<String, String> item;
        int counter = 0;
        try {
        	JSONObject jobj = new JSONObject(jsonData);
        	JSONArray jary = jobj.getJSONArray("Data");
        	
        	// counter stays 0 if the JSON or its Data array cannot be read, which shows the
        	// placeholder on page 1 and hides the footer on later pages.
        	counter = jary.length();
        	
        	for(int i=0; i<jary.length(); i++){
            	JSONObject obj=(JSONObject)jary.opt(i);
        	    item=new HashMap<String, String>();
        	    // month keeps YYMM from its sixth character on, while monthlong keeps it whole.
        	    item.put("month", obj.getString("YYMM").substring(5));
	    		item.put("monthlong", obj.getString("YYMM"));
	    	    item.put("sl", obj.getString("SL"));
	    	    String cdmclong = obj.getString("CDMC");
	    	    item.put("cdmclong", cdmclong);
	    	    // cdmc and ypmc are display copies cut to 8 and 6 characters, so a 10-character
	    	    // value keeps its first 8; the long keys keep the full text.
	    	    if(cdmclong.length()>8)
	    	    	cdmclong = cdmclong.substring(0, 8);
	    	    
	    	    item.put("cdmc", cdmclong); //trim to 8
	    	    
	    	    
	    	    String ypmclong = obj.getString("YPMC");
        	    item.put("ypmclong", ypmclong);
        	    if(ypmclong.length() > 6)
        	    	ypmclong = ypmclong.substring(0, 6);
        	    item.put("ypmc", ypmclong); //trim to 6 
	    	    item.put("je", obj.getString("JE"));
	    	    
	    	    item.put("jj", obj.getString("JJ"));
	    	    item.put("gg", obj.getString("GG"));

	    	    item.put("dj", obj.getString("DJ"));
	    	    item.put("xm", obj.getString("XM"));
	    	    
	    	    item.put("cb", obj.getString("CB"));
	    	    item.put("yl", obj.getString("YL"));
	    	    
	    	    item.put("glf", obj.getString("GLF"));
	    	    item.put("zzs", obj.getString("ZZS"));
	    	    item.put("sds", obj.getString("SDS"));
	    	    
	    	    item.put("fyhj", obj.getString("FYHJ"));	    	    
	    	    item.put("zje", obj.getString("ZJE"));
	    	    item.put("zfy", obj.getString("ZFY"));	
	    	    
	    	    activity.items.add(item);
	    	    
	    	    // Totals come from the first row only, and every non-empty page, later ones
	    	    // included, rewrites both text views.
	    	    if(i == 0){
		    	    activity.amountText.setText(obj.getString("ZJE"));
		    	    activity.feeText.setText(obj.getString("ZFY"));
	    	    
	    	    }
	    		
        	}
        	
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
	    if(activity.page == 1){
		    if(counter == 0){
		    	
	    	    // An empty first page gets one placeholder row with every key empty except a hint
	    	    // in cdmc, and both totals reset to 0.00.
	    	    item=new HashMap<String, String>();

	    	    item.put("month", "");
	    	    item.put("monthlong", "");
	    	    item.put("sl", "");
	    	    item.put("cdmclong", "");
	    	    item.put("cdmc", "无数据，下拉刷新");
	    	    
	    	    item.put("ypmclong", "");
	    	    item.put("ypmc", "");
	    	    item.put("je", "");
	    	    
	    	    item.put("jj", "");
	    	    item.put("gg", "");
		    	    
	    	    item.put("dj", "");
	    	    item.put("xm", "");
	    	    
	    	    item.put("cb", "");
	    	    item.put("yl", "");
	    	    
	    	    item.put("glf", "");
	    	    item.put("zzs", "");
	    	    item.put("sds", "");
	    	    
	    	    item.put("fyhj", "");	    	    
	    	    item.put("zje", "");
	    	    item.put("zfy", "");	    	    
	    	    
	    	    activity.items.add(item);
	    	    
	    	    
	    	    
	    	    activity.amountText.setText("0.00");
	    	    activity.feeText.setText("0.00");
	    	    
	        }	    	
		    	
	        // The adapter keeps a reference to activity.items, so later appends only need
	        // notifyDataSetChanged.
	        activity.adapter=new SimpleAdapter(context, activity.items, R.layout.monthsumlayout, 
		                new String[] {"ypmc", "cdmc", "sl", "je", "month"},
		                new int[] {R.id.tvypmc_monthsum, R.id.tvcdmc_monthsum, R.id.tvsl_monthsum, R.id.tvje_monthsum, R.id.tvmonth_monthsum});
		    
		    
		    
		    listView.setAdapter(activity.adapter);
		    
		    listView.setOnItemClickListener( new ReportItemClickListener(this));
		    
		    listView.onRefreshComplete();	        
		}else{    	
			// Relies on activity.adapter from a page-1 call. With pageSize 20, a page of 15 gives
			// 15 % 20 = 15 > 0 and hides the footer; a full 20 gives 0 and keeps it.
			listView.hideFooterLoading();
	    	activity.adapter.notifyDataSetChanged();
	    	
	        //已经没有剩余数据，隐藏footer
	        if (counter==0 || counter%activity.pageSize>0)
	            listView.hideFooter();
		}    
    }    
}
