/*
 * Hosts eight child activities as tabs of a TabHost, each chosen by one of eight radio buttons
 * paired with tags "0" to "7". onCreate builds the intents, finds the views and registers itself
 * on every button, and only then does setupTabs add the tabs in tag order, open "0" and check the
 * first button. Checking a button switches to the tab with the matching tag and scrolls the button
 * strip so the later buttons come into view. Every touch goes through a gesture detector first.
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

public class MserviceActivity extends BaseTabActivity implements OnCheckedChangeListener {
	
	/**
	 * Button n selects tab tag "n", and onCheckedChanged relies on this pairing.
	 */
	RadioButton tab0Button,tab1Button,tab2Button,tab3Button,
				tab4Button,tab5Button,tab6Button,tab7Button;
	TabHost tabHost;
	HorizontalScrollView scrollView;
	int tabIndex=0;
	/**
	 * Counts the tabs added by setupTabs; it ends at 8.
	 */
	int tabCount=0;
	
	private Intent saleIntent;
	private Intent storeIntent;
	private Intent balanceIntent;
	private Intent storeMonthIntent;
	private Intent saleSumIntent;
	private Intent noticeIntent;
	private Intent inStoreLogIntent;
	private Intent moneyLogIntent;
	
	private GestureDetector gestureDetector;
	
	/**
	 * Each tab gets an empty label and no icon, so the radio buttons, not the TabHost's own
	 * indicators, are what the user taps.
	 */
	private TabHost.TabSpec createTabSpec(String tag,Intent content)
	{
		return tabHost.newTabSpec(tag).setIndicator("",null).setContent(content);
	}
	
	private void setupTabs()
	{
		tabHost=this.getTabHost();
		// Tabs are added in index order, so tag "n" is also tab index n, and the scroll check in
		// onCheckedChanged compares against that index.
		tabHost.addTab(createTabSpec("0",saleIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("1",storeIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("2",balanceIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("3",storeMonthIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("4",saleSumIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("5",noticeIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("6",inStoreLogIntent)); 
		tabCount++;
		tabHost.addTab(createTabSpec("7",moneyLogIntent)); 
		tabCount++;
		// Checking radio_button0 right after this fires onCheckedChanged, which uses tabHost and
		// scrollView, so both must already be assigned at this point.
		tabHost.setCurrentTabByTag("0");
		((RadioButton)findViewById(R.id.radio_button0)).setChecked(true);
		
		// Gesture handling is delegated to MserviceGestureListener, which is given this activity.
		gestureDetector = new GestureDetector(new MserviceGestureListener(this));
	}
	
	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev){ 
	    // a recognised gesture cancels the touch for the child views
	    if (gestureDetector.onTouchEvent(ev)){ 
	        // The event is still passed on below, now as a cancel, so a child that had started
	        // handling the press lets go instead of treating it as a click.
	        ev.setAction(MotionEvent.ACTION_CANCEL); 
	    } 
	    return super.dispatchTouchEvent(ev); 
	} 
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also fires this listener; only the newly checked button acts, so
		// each switch is handled once.
		if (isChecked) {
			switch (buttonView.getId()) { 
			case R.id.radio_button0: 
					tabHost.setCurrentTabByTag("0");
					break; 
			case R.id.radio_button1:
					tabHost.setCurrentTabByTag("1");
					break;
			case R.id.radio_button2:
					tabHost.setCurrentTabByTag("2");
					break;
			case R.id.radio_button3:
					tabHost.setCurrentTabByTag("3");
					break;
			case R.id.radio_button4:
					tabHost.setCurrentTabByTag("4");
					break;
			case R.id.radio_button5:
					tabHost.setCurrentTabByTag("5");
					break;
			case R.id.radio_button6:
					tabHost.setCurrentTabByTag("6");
					break;
			case R.id.radio_button7:
					tabHost.setCurrentTabByTag("7");
					break;
			} 
			
			// Tabs 4 to 7 scroll the strip to its measured width to bring the later buttons into
			// view, and tabs 0 to 3 scroll back to the start. For example, radio_button5 selects
			// index 5, which is above 3, so the strip scrolls right.
			if(tabHost.getCurrentTab()>3) scrollView.smoothScrollTo(scrollView.getMeasuredWidth(),0);
			else scrollView.smoothScrollTo(0, 0);
		}
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mservice);
        
        saleIntent=new Intent(this,SaleActivity.class);
        storeIntent=new Intent(this,StoreActivity.class);
        balanceIntent=new Intent(this,BalanceActivity.class);
        storeMonthIntent=new Intent(this,StoreMonthActivity.class);
        saleSumIntent=new Intent(this,SaleSumActivity.class);
        noticeIntent=new Intent(this,NoticeActivity.class);
        inStoreLogIntent=new Intent(this,InStoreLogActivity.class);
        moneyLogIntent=new Intent(this,MoneyLogActivity.class);
        
        scrollView = (HorizontalScrollView)findViewById(R.id.scroll_mservice);
		tab0Button = (RadioButton)findViewById(R.id.radio_button0);
		tab1Button = (RadioButton)findViewById(R.id.radio_button1);
		tab2Button = (RadioButton)findViewById(R.id.radio_button2);
		tab3Button = (RadioButton)findViewById(R.id.radio_button3);
		tab4Button = (RadioButton)findViewById(R.id.radio_button4);
		tab5Button = (RadioButton)findViewById(R.id.radio_button5);
		tab6Button = (RadioButton)findViewById(R.id.radio_button6);
		tab7Button = (RadioButton)findViewById(R.id.radio_button7);
		
		// Listeners are set before setupTabs runs, so the first button's initial check goes
		// through onCheckedChanged.
		tab0Button.setOnCheckedChangeListener(this);
		tab1Button.setOnCheckedChangeListener(this);
		tab2Button.setOnCheckedChangeListener(this);
		tab3Button.setOnCheckedChangeListener(this);
		tab4Button.setOnCheckedChangeListener(this);
		tab5Button.setOnCheckedChangeListener(this);
		tab6Button.setOnCheckedChangeListener(this);
		tab7Button.setOnCheckedChangeListener(this);
		
		// This must run after scrollView and the buttons are found, because checking the first
		// button calls onCheckedChanged, which scrolls scrollView.
		setupTabs();
    }
}
