/*
 * Hosts two tabs, one running SaleActivity and one SaleSumActivity, switched by two radio buttons
 * and by gestures handled by SellGestureListener. onCreate creates the intents, finds the scroll
 * strip and the radios, and attaches this activity as their check listener before setupTabs runs.
 * That order matters because setupTabs checks the first radio, which can fire onCheckedChanged and
 * use the scroll view. The tab tags "0" and "1" must match between setupTabs and onCheckedChanged.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.syvaza.common.BaseTabActivity;

@SuppressWarnings("deprecation")
public class SellActivity extends BaseTabActivity implements
        CompoundButton.OnCheckedChangeListener {

    TabHost tabHost;

    RadioButton saleRadio;
    RadioButton sumRadio;

    private Intent saleIntent;
    private Intent sumIntent;
    private GestureDetector gestureDetector;
    HorizontalScrollView scrollView;

    int tabIndex = 0;
    int tabCount = 0;

    /**
     * The indicator gets an empty label and no icon, so the radio buttons act as the visible tab
     * selectors.
     */
    private TabHost.TabSpec createTab(String tag, Intent intent) {
        return tabHost.newTabSpec(tag).setIndicator("", null).setContent(intent);
    }

    private void setupTabs() {
        tabHost = this.getTabHost();

        tabHost.addTab(createTab("0", saleIntent));
        tabCount++;
        tabHost.addTab(createTab("1", sumIntent));
        tabCount++;

        tabHost.setCurrentTabByTag("0");

        RadioButton firstRadio = (RadioButton) findViewById(R.id.radio_sell_1);
        firstRadio.setChecked(true);

        gestureDetector = new GestureDetector(new SellGestureListener(this));

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the detector consumes the event, the event is turned into ACTION_CANCEL before
        // normal dispatch. Child views then drop the gesture instead of treating it as a tap or
        // scroll.
        if (gestureDetector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a button also fires this callback, so only the newly checked button switches
        // tabs.
        if (isChecked) {
            switch (buttonView.getId()) {
            case R.id.radio_sell_1:
                this.tabHost.setCurrentTabByTag("0");
                break;

            case R.id.radio_sell_2:
                this.tabHost.setCurrentTabByTag("1");
                break;

            }

            // A tab past index 3 scrolls the strip to its right end; any other tab scrolls it back
            // to the start.
            if (tabHost.getCurrentTab() > 3) {
                scrollView.smoothScrollTo(scrollView.getMeasuredWidth(), 0);
            } else {
                scrollView.smoothScrollTo(0, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sell);

        this.saleIntent = new Intent(this, SaleActivity.class);
        this.sumIntent = new Intent(this, SaleSumActivity.class);

        this.scrollView = (HorizontalScrollView) findViewById(R.id.scroll_sell);
        this.saleRadio = (RadioButton) findViewById(R.id.radio_sell_1);
        this.sumRadio = (RadioButton) findViewById(R.id.radio_sell_2);

        this.saleRadio.setOnCheckedChangeListener(this);
        this.sumRadio.setOnCheckedChangeListener(this);

        setupTabs();

    }

}
