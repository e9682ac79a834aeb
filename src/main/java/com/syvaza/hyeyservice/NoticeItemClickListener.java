/*
 * Opens NoticeInfoActivity for a tapped notice row, passing that row's id string as the "id"
 * extra. Rows must be HashMaps with an id key, as NoticeListLoader builds them, and the adapter
 * view must be a ListView.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	
    final NoticeListLoader asyncLoader;
	
	@SuppressWarnings("rawtypes")
	NoticeItemClickListener(NoticeListLoader loader){
		asyncLoader=loader;
	}

	@Override
	public void onItemClick(AdapterView a, View v, int position, long id) {
		
		Intent intent = new Intent(asyncLoader.activity,  NoticeInfoActivity.class);
		
		HashMap row=(HashMap)((ListView)a).getItemAtPosition(position);
        intent.putExtra("id", (String)row.get("id"));                
        asyncLoader.activity.startActivity(intent);
	}
}
