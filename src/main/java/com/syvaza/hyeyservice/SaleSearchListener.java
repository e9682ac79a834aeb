package com.syvaza.hyeyservice;

import android.view.View;

import com.syvaza.common.NetworkChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SaleSearchListener implements View.OnClickListener{
	
	 final SaleActivity activity;
	 
	 
	 
	 SaleSearchListener(SaleActivity act){this.activity=act;}
	 @Override 
	 public void onClick (View button) { 	    	 

	    			    	
	    	// The typed name is URL-encoded as GB2312; if that charset is unavailable, the raw
	    	// text is sent. The day offset stays as it is; the page goes back to 1.
	    	activity.page = 1;
	    	activity.drugName=activity.drugNameEdit.getText().toString();
	    	try{
	    		activity.drugName=URLEncoder.encode(activity.drugName, "gb2312");
	    	}catch(UnsupportedEncodingException e){
	    		e.printStackTrace();
	    	}
	    	
	 	    NetworkChecker checker = new NetworkChecker();
	    	if(checker.isNetworkAvailable(activity))
	    		activity.loadSales(activity.dayOffset, activity.drugName);
	    	
	 }
}
