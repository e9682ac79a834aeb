/*
 * Opens the factory pages when an item on MserviceFactoryActivityNew is tapped. Positions 0 to 3
 * each start one activity, and any other position does nothing.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MserviceFactoryItemClickListener implements AdapterView.OnItemClickListener {
   final MserviceFactoryActivityNew activity;

   MserviceFactoryItemClickListener(MserviceFactoryActivityNew activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView parent, View v, int position, long id) {
      Intent intent = new Intent();

      // The target is picked by the tapped position alone, so these cases must follow the order of
      // the items in the adapter.
      switch(position)
      {
      case 0:
         intent = new Intent(this.activity, FactoryStoreActivity.class); 
         this.activity.startActivity(intent);
         break;
      case 1:
         intent = new Intent(this.activity, FactoryInStoreLogActivity.class); 
         this.activity.startActivity(intent);
         break; 
      case 2:
         intent = new Intent(this.activity, FactorySaleActivity.class); 
         this.activity.startActivity(intent);
         break;   
     case 3:
        intent = new Intent(this.activity, NoticeActivity.class); 
        this.activity.startActivity(intent);
        break;  
      }
   }
}
