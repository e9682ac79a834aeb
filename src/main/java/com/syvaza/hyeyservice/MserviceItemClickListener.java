package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens one screen for each menu position from 0 to 5. Any other position does nothing.
 */
class MserviceItemClickListener implements AdapterView.OnItemClickListener {
   final MserviceActivityNew activity;

   MserviceItemClickListener(MserviceActivityNew activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView parent, View v, int position, long id) {
      Intent intent0 = new Intent();

      // The case order must match the order of items in the list's adapter.
      switch(position)
      {
      case 0:
         intent0 = new Intent(this.activity, PushInfoListActivity.class); 
         this.activity.startActivity(intent0);
         break;
      case 1:
         intent0 = new Intent(this.activity, MyStoreActivity.class); 
         this.activity.startActivity(intent0);
         break;
      case 2:
         intent0 = new Intent(this.activity, InStoreLogActivity.class); 
         this.activity.startActivity(intent0);
         break;
      case 3:
         intent0 = new Intent(this.activity, SellActivity.class); 
         this.activity.startActivity(intent0);
         break;
      case 4:
         intent0 = new Intent(this.activity, SettlementActivity.class); 
         this.activity.startActivity(intent0);
         break;      
      case 5:
         intent0 = new Intent(this.activity, MoneyLogActivityNew.class); 
         this.activity.startActivity(intent0);
         break;    
      }
   }
}
