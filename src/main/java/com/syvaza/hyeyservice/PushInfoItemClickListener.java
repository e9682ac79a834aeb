/*
 * Starts PushInfoDetailActivity for the tapped row with its id string as the "id" extra. Rows come
 * from PushInfoListLoader, whose placeholder row carries id "0", so tapping it opens the detail
 * screen with that id.
 */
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
		
		Intent intent = new Intent(asyncLoader.activity,  PushInfoDetailActivity.class);
		
		HashMap row=(HashMap)((ListView)a).getItemAtPosition(position);
        intent.putExtra("id", (String)row.get("id"));                
        asyncLoader.activity.startActivity(intent);
	}
}
