/*
 * Routes taps on the salesperson home menu to screens by list position. It starts the matching
 * activity without finishing the menu, so pressing back returns to the menu.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 业务员首页功能菜单项监听
 */
class SalerMenuItemClickListener implements AdapterView.OnItemClickListener
{
	final SalerMainActivity activity;
	SalerMenuItemClickListener(SalerMainActivity activity)
	{
	    this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		// Positions follow the menu's item order: 0 opens SearchKcbsActivity, 1 opens
		// Search13KcbsActivity and 8 opens MoneyLogActivityNew. A position outside 0 to 8 matches
		// no case and does nothing, so a new menu item needs a new case here.
		switch(position)
		{
		case 0:
			intent=new Intent(activity,SearchKcbsActivity.class);
			activity.startActivity(intent);
			break;
		case 1:
			intent=new Intent(activity,Search13KcbsActivity.class);
			activity.startActivity(intent);
			break;
		case 2:
			intent=new Intent(activity,PushInfoListActivity.class);
			activity.startActivity(intent);
			break;
		case 3:
			intent=new Intent(activity,MyStoreActivity.class);
			activity.startActivity(intent);
			break;
		case 4:
			intent=new Intent(activity,InStoreLogActivity.class);
			activity.startActivity(intent);
			break;
		case 5:
			intent=new Intent(activity,SellActivity.class);
			activity.startActivity(intent);
			break;
		case 6:
			intent=new Intent(activity,SendNeedDrugActivity.class);
			activity.startActivity(intent);
			break;
		case 7:
			intent=new Intent(activity,SettlementActivity.class);
			activity.startActivity(intent);
			break;
		case 8:
			intent=new Intent(activity,MoneyLogActivityNew.class);
			activity.startActivity(intent);
			break;
		}
		
	}

}
