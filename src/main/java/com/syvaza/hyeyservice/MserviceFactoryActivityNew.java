/*
 * Shows a factory-side grid menu of four icon-and-label entries and sends taps to
 * MserviceFactoryItemClickListener. onCreate finds the grid and creates the backing list, and
 * setupMenu adds one map per entry under "image" and "text" and binds them through a SimpleAdapter
 * to the item layout's views. With no network the menu is not built.
 */
package com.syvaza.hyeyservice;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.syvaza.common.BaseActivity;
import com.syvaza.common.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;

public class MserviceFactoryActivityNew extends BaseActivity {
	ArrayList menuItems;
	SimpleAdapter adapter;
	
	GridView gridView;
    
    private void setupMenu(){
    	// A fresh map is made for each entry because the list stores references, which keeps the
    	// rows independent.
    	HashMap map=new HashMap();
		map.put("image", R.drawable.menuitem4);
		map.put("text","厂家库存");		
		menuItems.add(map);
		
		map=new HashMap();
		map.put("image", R.drawable.menuitem5);
		map.put("text","入库记录");		
		menuItems.add(map);
		
		map=new HashMap();
		map.put("image", R.drawable.menuitem6);
		map.put("text","销售记录");		
		menuItems.add(map);
		
		map=new HashMap();
		map.put("image", R.drawable.menuitem3);
		map.put("text","资讯通知");		
		menuItems.add(map);
		
		// Keys and view ids are paired by index: "image" goes to image_main_fac and "text" to
		// text_main_fac.
		adapter=new SimpleAdapter(this,menuItems,R.layout.menuitem_layout_fac,
				new String[]{"image","text"},
				new int[]{R.id.image_main_fac,R.id.text_main_fac});
		gridView.setAdapter(adapter);
		// Entries are added in order, so positions 0 to 3 reach the listener in the order shown
		// above.
		gridView.setOnItemClickListener(new MserviceFactoryItemClickListener(this));    	
    }
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_menumain);
	        gridView=(GridView) findViewById(R.id.gv_menumain);
	        menuItems=new ArrayList();
	        
	        NetworkChecker checker = new NetworkChecker();
	    	if(!checker.isNetworkAvailable(this)){
	    	}
	    	else{
	    		setupMenu();
	    	}
	        
	    }
}
