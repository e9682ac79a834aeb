/*
 * Switches SellActivity's tabs on horizontal flings, wrapping around at either end. onFling
 * filters out steep or slow gestures and moves one tab left or right with slide animations. It
 * then syncs the radio buttons and the scroll view to the new tab. It writes activity.tabIndex,
 * which holds the chosen tab after the call.
 */
package com.syvaza.hyeyservice;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

class SellGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private SellActivity activity = null;
	
	public SellGestureListener (SellActivity activity)
	{
		this.activity = activity;
	}
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY)
    {
        // Gestures that drift more than 70 px vertically or have a horizontal speed under 5 return
        // false, so they are not consumed here.
        if (Math.abs(e2.getY()-e1.getY())>70 || Math.abs(velocityX) < 5)
        {
            return false;
        }
        else
        {
        	boolean flinged = false;
        	
        	// 向右滑动：切换到上一个标签
            if (e2.getX()-e1.getX() >= 90)  
            {   
            	flinged = true;  
                  
            	// Stepping back from tab 0 gives -1, which wraps to tabCount - 1, the last tab.
            	activity.tabIndex = activity.tabHost.getCurrentTab() - 1;
            	if(activity.tabIndex < 0)
            	{
            		activity.tabIndex = activity.tabCount - 1;
            	}
                
            	// The out animation runs on the old view before the switch, and the in animation
            	// runs on the new view after it.
            	activity.tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.push_right_out));
            	activity.tabHost.setCurrentTab(activity.tabIndex);
            	activity.tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.push_right_in));                
            }  
            else  
                // 向左滑动：切换到下一个标签
                if (e1.getX()-e2.getX() >= 90)  
                {  
                	flinged = true;  
                      
                	activity.tabIndex = activity.tabHost.getCurrentTab() + 1;
                	// With tabCount 5, moving forward from tab 4 gives 5, which wraps to 0.
                	if(activity.tabIndex >= activity.tabCount)
                	{
                		activity.tabIndex = 0;
                	}
                	
                	activity.tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.push_left_out));
                	activity.tabHost.setCurrentTab(activity.tabIndex);
                	activity.tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.push_left_in));                  
                } 
            if(flinged)
            {
            	// Only tabs 0 and 1 have a radio button checked here; other indexes leave the
            	// radios unchanged.
            	switch (activity.tabIndex)
    			{
    				case 0:
    					activity.saleRadio.setChecked(true);
    				break;
    				
    				case 1:
    					activity.sumRadio.setChecked(true);
    				break;
    			}
    			
    			// Tabs past index 3 scroll the scroll view to its measured width, and all others
    			// scroll it back to the start.
    			if(activity.tabHost.getCurrentTab() > 3)
    			{
    				activity.scrollView.smoothScrollTo(activity.scrollView.getMeasuredWidth(), 0);
    			}
    			else
    			{
    				activity.scrollView.smoothScrollTo(0, 0);
    			}
            }
        }
        
        // Returns true whenever the first test passed, even if the horizontal distance stayed
        // under 90 and no tab changed.
        return true;
    }
}
