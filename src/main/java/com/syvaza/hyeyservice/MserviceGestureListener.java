/*
 * Turns horizontal flings into tab changes on MserviceActivity's TabHost, wrapping at both ends,
 * then checks the matching tab button and scrolls the menu bar. It writes the activity's tabIndex
 * and reads tabCount, tabHost, the eight tab buttons and scrollView, all of which must be ready
 * before a fling arrives.
 */
package com.syvaza.hyeyservice;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

class MserviceGestureListener extends GestureDetector.SimpleOnGestureListener {
   final MserviceActivity activity;

   MserviceGestureListener(MserviceActivity activity) { 
      super(); 
      this.activity = activity;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

      boolean bflinged = false;

      // A fling with more than 70 pixels of vertical drift, or under 5 pixels per second of
      // horizontal speed, returns false and is not consumed.
      if (Math.abs(e2.getY() -e1.getY()) > 70)
         return false;

      // X轴速度过小时不处理
      if (Math.abs(velocityX) < 5)
         return false;

      // A rightward drag of at least 90 pixels selects the previous tab. For example, with
      // tabCount 8 on tab 0, the index -1 wraps to 7.
      if (e2.getX() -e1.getX() >= 90) {

         bflinged = true;

         this.activity.tabIndex = this.activity.tabHost.getCurrentTab() - 1;
         if (this.activity.tabIndex < 0) {
            this.activity.tabIndex = this.activity.tabCount - 1;
         }

         // The old view's out animation must start before setCurrentTab, since getCurrentView then
         // returns the newly selected tab's view.
         this.activity.tabHost.getCurrentView()
               .startAnimation(AnimationUtils
                     .loadAnimation(this.activity.getBaseContext(),
                           R.anim.push_right_out));

         this.activity.tabHost.setCurrentTab(this.activity.tabIndex);

         this.activity.tabHost.getCurrentView()
               .startAnimation(AnimationUtils
                     .loadAnimation(this.activity.getBaseContext(),
                           R.anim.push_right_in));

      } 
      else  if (e1.getX() -  e2.getX() >= 90) {
         // A leftward drag of at least 90 pixels selects the next tab. From tab 7 with tabCount 8,
         // the index 8 wraps to 0.
         bflinged = true;

         this.activity.tabIndex = this.activity.tabHost.getCurrentTab() + 1;
         if (this.activity.tabIndex >= this.activity.tabCount) {
            this.activity.tabIndex = 0;
         }

         this.activity.tabHost.getCurrentView()
               .startAnimation(AnimationUtils
                     .loadAnimation(this.activity.getBaseContext(),
                           R.anim.push_left_out));
         this.activity.tabHost.setCurrentTab(this.activity.tabIndex);

         this.activity.tabHost.getCurrentView()
               .startAnimation(AnimationUtils
                     .loadAnimation(this.activity.getBaseContext(),
                           R.anim.push_left_in));

      }

      if (bflinged == true) {
         // 同步主menu
         switch (this.activity.tabIndex) {
         case 0: 
            this.activity.tab0Button.setChecked(true); 
            break;
         case 1: 
            this.activity.tab1Button.setChecked(true); 
            break;
         case 2: 
            this.activity.tab2Button.setChecked(true); 
            break;
         case 3: 
            this.activity.tab3Button.setChecked(true); 
            break;
         case 4: 
            this.activity.tab4Button.setChecked(true); 
            break;
         case 5: 
            this.activity.tab5Button.setChecked(true); 
            break;
         case 6: 
            this.activity.tab6Button.setChecked(true); 
            break;
         case 7: 
            this.activity.tab7Button.setChecked(true);
             break;   
         }

         // Tabs 4 and above scroll the menu to x equal to its measured width, so later buttons
         // come into view. Tabs 0 to 3 scroll back to 0.
         if (this.activity.tabHost.getCurrentTab() > 3)      
            this.activity.scrollView.smoothScrollTo(this.activity.scrollView.getMeasuredWidth(), 0);
         else
            this.activity.scrollView.smoothScrollTo(0, 0);         
      }

      // Returned whenever both guards pass, including drags shorter than 90 pixels that changed no
      // tab.
      return true;
   }
}
