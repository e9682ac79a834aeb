/*
 * Hosts two tabs, a store view and a monthly store view, in a TabHost switched by two radio
 * buttons. onCreate creates the intents, finds the views and registers itself on both buttons.
 * Then setupTabs adds tags "0" and "1", opens "0" and checks the first button. Touches pass first
 * through a gesture detector backed by MyStoreGestureListener, and a recognised gesture is passed
 * on as a cancel.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.syvaza.common.BaseTabActivity;

public class MyStoreActivity extends BaseTabActivity implements OnCheckedChangeListener{
	
	/**
	 * radio_mystore_1 maps to tag "0" and radio_mystore_2 maps to tag "1", so each id's number is
	 * one higher than its tag.
	 */
	RadioButton tab0Button,tab1Button;
	TabHost tabHost;
	HorizontalScrollView scrollView;
	int tabIndex=0;
	int tabCount=0;
	
	private Intent storeIntent;
	private Intent storeMonthIntent;
	
	private GestureDetector gestureDetector;
	
	/**
	 * Each tab gets an empty label and no icon, so the radio buttons act as the tab bar.
	 */
	private TabHost.TabSpec createTabSpec(String tag,Intent content)
	{
		return tabHost.newTabSpec(tag).setIndicator("",null).setContent(content);
	}
	
	private void setupTabs()
	{
		tabHost=this.getTabHost();
		tabHost.addTab(createTabSpec("0",storeIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("1",storeMonthIntent)); 
		tabCount++;
		// Checking radio_mystore_1 right after this calls onCheckedChanged, so tabHost and
		// scrollView must already be set.
		tabHost.setCurrentTabByTag("0");
		((RadioButton)findViewById(R.id.radio_mystore_1)).setChecked(true);
		
		gestureDetector = new GestureDetector(new MyStoreGestureListener(this));
	}
	
	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev){ 
	    // a recognised gesture cancels the touch for the child views
	    if (gestureDetector.onTouchEvent(ev)){ 
	        // The event still goes down to the children as a cancel, so they drop the press
	        // instead of acting on it.
	        ev.setAction(MotionEvent.ACTION_CANCEL); 
	    } 
	    return super.dispatchTouchEvent(ev); 
	} 
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is handled; the callback for the unchecked one does
		// nothing.
		if (isChecked) {
			switch (buttonView.getId()) { 
			case R.id.radio_mystore_1: 
					tabHost.setCurrentTabByTag("0");
					break; 
			case R.id.radio_mystore_2:
					tabHost.setCurrentTabByTag("1");
					break;

			} 
			
			// With only indexes 0 and 1 here, both take the else branch, so each selection scrolls
			// the strip to x=0.
			if(tabHost.getCurrentTab()>3) scrollView.smoothScrollTo(scrollView.getMeasuredWidth(),0);
			else scrollView.smoothScrollTo(0, 0);
		}
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore);
        
        storeIntent=new Intent(this,StoreActivity.class);
        storeMonthIntent=new Intent(this,StoreMonthActivity.class);
        
        scrollView = (HorizontalScrollView)findViewById(R.id.scroll_mystore);
		tab0Button = (RadioButton)findViewById(R.id.radio_mystore_1);
		tab1Button = (RadioButton)findViewById(R.id.radio_mystore_2);
		
		tab0Button.setOnCheckedChangeListener(this);
		tab1Button.setOnCheckedChangeListener(this);
		
		// This is called after both buttons have their listeners, so the initial check goes
		// through onCheckedChanged.
		setupTabs();
    }
}
