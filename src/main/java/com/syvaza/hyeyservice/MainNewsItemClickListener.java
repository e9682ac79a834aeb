/*
 * Opens NewsInfoActivity for a tapped news row, passing the row's id and img values as string
 * extras.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class MainNewsItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;
	
	MainNewsItemClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		intent = new Intent(mainActivity, NewsInfoActivity.class);

	    ListView listView = (ListView) parent;  
	    HashMap parentitem= (HashMap)listView.getItemAtPosition(position);
	    // Each row needs non-null id and img values, as the rows NewsTask builds always have,
	    // because toString is called on both.
	    intent.putExtra("id", parentitem.get("id").toString());
		intent.putExtra("img", parentitem.get("img").toString());
	    
	    mainActivity.startActivity(intent);
	}
	
}
