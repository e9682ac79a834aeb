/*
 * Finishes the NoticeInfoActivity it was built with after setting the clicked view's background to
 * btn_members_hover; the view must be a Button.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

class NoticeInfoCloseListener implements View.OnClickListener { 
	
	 final NoticeInfoActivity activity;
	 NoticeInfoCloseListener(NoticeInfoActivity act) {
		 activity = act;
	 }
	 
	 @Override
	 public void onClick (View button) { 	    	    
	 
		 Button btn = (Button)button;
		 btn.setBackgroundResource(R.drawable.btn_members_hover);
		 
		 activity.finish();		 
	 }
}
