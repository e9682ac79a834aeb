package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class PushInfoItemClickListener implements AdapterView.OnItemClickListener {
	
    final PushInfoListLoader asyncLoader;
	
	@SuppressWarnings("rawtypes")
	PushInfoItemClickListener(PushInfoListLoader loader){
		asyncLoader=loader;
	}
	 
	@Override
	public void onItemClick(AdapterView a, View v, int position, long id) {
		
		Intent intent1 = new Intent(asyncLoader.activity,  PushInfoDetailActivity.class);
		
		// The row map comes from PushInfoListLoader.populateList. The placeholder row carries id
		// "0".
		HashMap maplist=(HashMap)((ListView)a).getItemAtPosition(position);
        intent1.putExtra("id", (String)maplist.get("id"));                
        asyncLoader.activity.startActivity(intent1);
	}
}
