/*
 * Four-tab form of the service screen, hosting factory sale, factory store, notice and factory
 * in-store log activities behind radio buttons whose ids end in "f". onCreate builds the intents,
 * finds the buttons and scroll strip, and registers itself on each button. Then setupTabs adds
 * tags "0" to "3", opens "0" and checks the first button. Touches pass through a gesture detector
 * backed by MserviceFactoryGestureListener.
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

public class MserviceFactoryActivity extends BaseTabActivity implements OnCheckedChangeListener {
	
	/**
	 * Button n selects tab tag "n".
	 */
	RadioButton tab0Button,tab1Button,tab2Button,tab3Button;
	TabHost tabHost;
	HorizontalScrollView scrollView;
	int tabIndex=0;
	int tabCount=0;
	
	private Intent saleIntent;
	private Intent storeIntent;
	private Intent noticeIntent;
	private Intent inStoreLogIntent;
	
	private GestureDetector gestureDetector;
	
	/**
	 * Each tab gets an empty label and no icon, so the radio buttons serve as the visible tab bar.
	 */
	private TabHost.TabSpec createTabSpec(String tag,Intent content)
	{
		return tabHost.newTabSpec(tag).setIndicator("",null).setContent(content);
	}
	
	private void setupTabs()
	{
		tabHost=this.getTabHost();
		tabHost.addTab(createTabSpec("0",saleIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("1",storeIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("2",noticeIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("3",inStoreLogIntent)); 
		tabCount++;
		// Checking radio_button0f right after this calls onCheckedChanged, which needs tabHost and
		// scrollView to be assigned already.
		tabHost.setCurrentTabByTag("0");
		((RadioButton)findViewById(R.id.radio_button0f)).setChecked(true);
		
		gestureDetector = new GestureDetector(new MserviceFactoryGestureListener(this));
	}
	
	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev){ 
	    // a recognised gesture cancels the touch for the child views
	    if (gestureDetector.onTouchEvent(ev)){ 
	        // The cancelled event still reaches the children, so a press already under way is
	        // dropped instead of finishing as a click.
	        ev.setAction(MotionEvent.ACTION_CANCEL); 
	    } 
	    return super.dispatchTouchEvent(ev); 
	} 
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The callback for the button being unchecked is ignored, so only one switch runs per
		// selection.
		if (isChecked) {
			switch (buttonView.getId()) { 
			case R.id.radio_button0f: 
					tabHost.setCurrentTabByTag("0");
					break; 
			case R.id.radio_button1f:
					tabHost.setCurrentTabByTag("1");
					break;
			case R.id.radio_button2f:
					tabHost.setCurrentTabByTag("2");
					break;
			case R.id.radio_button3f:
					tabHost.setCurrentTabByTag("3");
					break;
			} 
			
			// An index of 3 or less scrolls the strip back to x=0; an index above 3 scrolls it to
			// the strip's measured width.
			if(tabHost.getCurrentTab()>3) scrollView.smoothScrollTo(scrollView.getMeasuredWidth(),0);
			else scrollView.smoothScrollTo(0, 0);
		}
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mservicefactory);
        
        saleIntent=new Intent(this,FactorySaleActivity.class);
        storeIntent=new Intent(this,FactoryStoreActivity.class);
        noticeIntent=new Intent(this,NoticeActivity.class);
        inStoreLogIntent=new Intent(this,FactoryInStoreLogActivity.class);
        
        scrollView = (HorizontalScrollView)findViewById(R.id.scroll_mservicef);
		tab0Button = (RadioButton)findViewById(R.id.radio_button0f);
		tab1Button = (RadioButton)findViewById(R.id.radio_button1f);
		tab2Button = (RadioButton)findViewById(R.id.radio_button2f);
		tab3Button = (RadioButton)findViewById(R.id.radio_button3f);
		
		tab0Button.setOnCheckedChangeListener(this);
		tab1Button.setOnCheckedChangeListener(this);
		tab2Button.setOnCheckedChangeListener(this);
		tab3Button.setOnCheckedChangeListener(this);
		
		// This runs last so that the views and listeners reached by the initial check are already
		// in place.
		setupTabs();
    }
}
