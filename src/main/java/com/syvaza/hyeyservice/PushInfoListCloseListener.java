package com.syvaza.hyeyservice;

import android.view.View;

class PushInfoListCloseListener implements View.OnClickListener { 
	
	 final PushInfoListActivity activity;
	 PushInfoListCloseListener(PushInfoListActivity act) {
		 activity = act;
	 }
	 
	 @Override
	 public void onClick (View button) { 	    	    
	 
		 // Closes the list screen. It does not change the
		 // pressed background.
		 activity.finish();		 
	 }
}
