/*
 * Builds the main menu grid. Nine image-and-label entries go into a list of maps, a SimpleAdapter
 * binds that list to a GridView, and clicks go to SalerMenuItemClickListener. onCreate creates the
 * empty list but fills the grid only when the network check passes, so offline the grid has no
 * adapter.
 */
package com.syvaza.hyeyservice;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.syvaza.common.BaseActivity;
import com.syvaza.common.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;

public class SalerMainActivity extends BaseActivity {
    
    GridView menuGrid;
    ArrayList items;
    SimpleAdapter adapter;
    
    /**
     * Each entry is a fresh map with the keys "image" (a drawable id) and "text" (the label). A
     * new map is needed for every entry because the list stores references, so reusing one map
     * would leave every row showing the last values.
     */
    private void initMenu(){
        HashMap<String,Object> menu=new HashMap<String,Object>();
        menu.put("image", R.drawable.menuitem1);
        menu.put("text", "药品查询");
        items.add(menu);
        
        menu=new HashMap<String,Object>();
        menu.put("image", R.drawable.menuitem11);
        menu.put("text", "联采品种");
        items.add(menu);
        
        menu=new HashMap<String,Object>();
        menu.put("image", R.drawable.menuitem3);
        menu.put("text", "资讯通知");
        items.add(menu);
        
        menu=new HashMap<String,Object>();
        menu.put("image", R.drawable.menuitem4);
        menu.put("text", "我的库存");
        items.add(menu);
        
        menu=new HashMap<String,Object>();
        menu.put("image", R.drawable.menuitem5);
        menu.put("text", "入库记录");
        items.add(menu);
        
        menu=new HashMap<String, Object>();
        menu.put("image", R.drawable.menuitem6);
        menu.put("text","我的销售");
        items.add(menu);
        
        menu=new HashMap<String,Object>();
        menu.put("image", R.drawable.menuitem7);
        menu.put("text", "需求发布");
        items.add(menu);
        
        menu=new HashMap<String, Object>();
        menu.put("image", R.drawable.menuitem8);
        menu.put("text","结算金额");
        items.add(menu);
        
        menu=new HashMap<String, Object>();
        menu.put("image", R.drawable.menuitem9);
        menu.put("text","汇款记录");
        items.add(menu);
        
        
        // The from keys and the to view ids pair up by position: "image" goes to image_main_ywy
        // and "text" to text_main_ywy. An entry's index in items is the grid position passed to
        // the click listener.
        adapter=new SimpleAdapter(this, items, R.layout.menuitem_layout_ywy, new String[]{"image","text"}, new int[]{R.id.image_main_ywy,R.id.text_main_ywy});
        menuGrid.setAdapter(adapter);
        menuGrid.setOnItemClickListener(new SalerMenuItemClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salermain);
        
        menuGrid=(GridView)findViewById(R.id.gv_main_ywy);
                
        // Must exist before initMenu, which appends to it.
        items=new ArrayList();
        
        NetworkChecker helper=new NetworkChecker();
        if(helper.isNetworkAvailable(this)){
            initMenu();
        }
    }
    
    
}
