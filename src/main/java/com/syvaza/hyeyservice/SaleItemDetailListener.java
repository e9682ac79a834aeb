/*
 * Shows an alert dialog listing the full details of a tapped sale row, built from the long-form
 * and hidden keys that SaleListLoader stores, with a cancel button handled by
 * DialogCancelListener.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SaleItemDetailListener implements AdapterView.OnItemClickListener{
		    	
	    		    	
	 final SaleListLoader loader;
	 
	 SaleItemDetailListener(SaleListLoader loader_){
		 loader = loader_;
	 }
	 
	 @Override
	 public void onItemClick(AdapterView a, View v, int position, long id) {
	    	// The row is looked up through the loader's listView, not the adapter view passed in.
	    	// The placeholder row holds empty strings for every key read here, so tapping it
	    	// yields a dialog of labels without values.
	    	HashMap row=(HashMap)loader.listView.getItemAtPosition(position);

	    	String infoString = "";
	    	infoString += "品名：" 	+ row.get("ypmclong") 	+ "\n";		
	    	infoString += "产地：" 	+ row.get("cdmclong") 	+ "\n";
	    	infoString += "规格：" 	+ row.get("gg") 			+ "\n";
	    	infoString += "批号：" 	+ row.get("ph") 			+ "\n";
	    	infoString += "票号：" 	+ row.get("pno") 			+ "\n";
	    	infoString += "单价：" 	+ row.get("dj") 			+ "\n";
	    	infoString += "数量：" 	+ row.get("sl") 			+ "\n";
	    	infoString += "金额：" 	+ row.get("je") 			+ "\n";
	    	infoString += "日期：" 	+ row.get("jzrq");
	    	
	    	
	    	//start 对话框部分=================================================================================
	    	AlertDialog.Builder builder=new AlertDialog.Builder(loader.context);
	    	builder.setIcon(android.R.drawable.ic_dialog_alert);
	    	
	    	builder.setTitle("信息详情");
	    	builder.setMessage(infoString);
	    	
	    	builder.setNegativeButton("取消", new DialogCancelListener(this));
	    	builder.create();
	    	
	    	builder.show();
	    	//end 对话框部分=================================================================================
		}
}
