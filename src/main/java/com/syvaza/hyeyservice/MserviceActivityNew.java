/*
 * Shows a grid menu of six entries, each an icon with a label, and sends taps to
 * MserviceItemClickListener. onCreate finds the grid and creates the backing list, and setupMenu
 * fills it with one map per entry under the keys "image" and "text". A SimpleAdapter maps those
 * keys onto the item layout's image and text views. When NetworkChecker reports no network the
 * menu is not built and the grid stays empty.
 */
package com.syvaza.hyeyservice;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.syvaza.common.BaseActivity;
import com.syvaza.common.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;

public class MserviceActivityNew extends BaseActivity {
	ArrayList menuItems;
	SimpleAdapter adapter;
	
	GridView gridView;
    
    private void setupMenu(){
    	// Each entry gets a new map because the list holds references; reusing one map would make
    	// every row show the last entry.
    	HashMap map=new HashMap();
		map.put("image", R.drawable.menuitem3);
		map.put("text","资讯通知");		
		menuItems.add(map);
		
		map=new HashMap();
		map.put("image", R.drawable.menuitem4);
		map.put("text","我的库存");		
		menuItems.add(map);
		
		map=new HashMap();
		map.put("image", R.drawable.menuitem5);
		map.put("text","入库记录");		
		menuItems.add(map);
		
		map=new HashMap();
		map.put("image", R.drawable.menuitem6);
		map.put("text","我的销售");		
		menuItems.add(map);
		
		map=new HashMap();
		map.put("image", R.drawable.menuitem8);
		map.put("text","结算金额");		
		menuItems.add(map);
		
		map=new HashMap();
		map.put("image", R.drawable.menuitem9);
		map.put("text","汇款记录");		
		menuItems.add(map);
		
		// The key array and the view-id array are matched by position: "image" goes to
		// image_main_dls and "text" goes to text_main_dls.
		adapter=new SimpleAdapter(this,menuItems,R.layout.menuitem_layout_dls,
				new String[]{"image","text"},
				new int[]{R.id.image_main_dls,R.id.text_main_dls});
		gridView.setAdapter(adapter);
		// Grid positions follow the order entries were added, 0 to 5, and that is the position the
		// click listener receives.
		gridView.setOnItemClickListener(new MserviceItemClickListener(this));    	
    }
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_mainmenu_dls);
	        gridView=(GridView) findViewById(R.id.gv_dls_main);
	        menuItems=new ArrayList();
	        
	        NetworkChecker checker = new NetworkChecker();
	    	if(!checker.isNetworkAvailable(this)){
	    	}
	    	else{
	    		setupMenu();
	    	}
	        
	    }
}
