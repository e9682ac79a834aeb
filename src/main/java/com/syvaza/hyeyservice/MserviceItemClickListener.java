/*
 * Opens the feature page chosen by an item tap on MserviceActivityNew. Positions 0 to 5 each start
 * one activity, and any other position does nothing.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MserviceItemClickListener implements AdapterView.OnItemClickListener {
   final MserviceActivityNew activity;

   MserviceItemClickListener(MserviceActivityNew activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView parent, View v, int position, long id) {
      Intent intent = new Intent();

      // The mapping relies only on position, so the case order must match the order of the
      // adapter's items. For example, position 5 opens MoneyLogActivityNew and position 3 opens
      // SellActivity.
      switch(position)
      {
      case 0:
         intent = new Intent(this.activity, PushInfoListActivity.class); 
         this.activity.startActivity(intent);
         break;
      case 1:
         intent = new Intent(this.activity, MyStoreActivity.class); 
         this.activity.startActivity(intent);
         break;
      case 2:
         intent = new Intent(this.activity, InStoreLogActivity.class); 
         this.activity.startActivity(intent);
         break;
      case 3:
         intent = new Intent(this.activity, SellActivity.class); 
         this.activity.startActivity(intent);
         break;
      case 4:
         intent = new Intent(this.activity, SettlementActivity.class); 
         this.activity.startActivity(intent);
         break;      
      case 5:
         intent = new Intent(this.activity, MoneyLogActivityNew.class); 
         this.activity.startActivity(intent);
         break;    
      }
   }
}
