/*
 * Handles a click on the cart page by opening the search activity and closing the cart activity.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;

class Cart13ClickListener implements View.OnClickListener {
   final Cart13Activity activity;

   Cart13ClickListener(Cart13Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // 跳转到搜索页面
      Intent intent = new Intent(this.activity, Search13KcbsActivity.class); 
      this.activity.startActivity(intent);
      // Finishing right after the search page starts removes this cart page from the back stack,
      // so Back from search does not come here.
      this.activity.finish();
   }
}
