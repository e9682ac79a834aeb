/*
 * Resets SaleActivity to dayOffset 0, page 1 and an empty drugName, highlights the clicked button
 * and restores yesterdayButton and beforeYesterdayButton. It then calls loadSales only when
 * NetworkChecker reports a network. Without one, the state and button styles still change but
 * nothing reloads.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

import com.syvaza.common.NetworkChecker;

class SaleAllFilterListener implements View.OnClickListener{
	
	 final SaleActivity activity;
	 
	 
	 SaleAllFilterListener(SaleActivity act){this.activity=act;}
	 
	 @Override
	 public void onClick (View button) { 
		 
		 activity.dayOffset = 0;
		 activity.page = 1;
		 
	 	    Button btn = (Button)button;
		 
	    	btn.setBackgroundResource(R.drawable.sale_btn_hover);
		 
	    	activity.yesterdayButton.setBackgroundResource(R.drawable.sale_btn);
	    	activity.beforeYesterdayButton.setBackgroundResource(R.drawable.sale_btn);
	    	
	    	
	    	
	    	activity.drugName = ""; //empty name searches all drugs
	    	
		 NetworkChecker checker = new NetworkChecker();
		 
	 	if(checker.isNetworkAvailable(activity))	 		 	 	
    		 activity.loadSales(activity.dayOffset, activity.drugName);
	 }
}
