/*
 * Handles a tap on a search result row by showing the row's details in a dialog with a quantity
 * field. The row map and the field go to AddToCartClickListener for the OK button, and
 * CancelDialogListener handles cancel. Both keep a reference back to this listener so they can
 * reach the loader's context and activity.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.HashMap;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	final Search13KcbsLoadTask loader;
	SearchItemClickListener(Search13KcbsLoadTask loader)
	{
		this.loader=loader;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) 
	{
		// The row is read from loader.listView and not from the parent argument, so the loader's
		// list must be the one that was tapped.
		HashMap itemMap=(HashMap) loader.listView.getItemAtPosition(position);
		String message="";
		message+="品名："+(String) itemMap.get("ypmclong")+"\n";
		message+="产地："+(String) itemMap.get("cdmclong")+"\n";
		message+="规格："+(String) itemMap.get("gg")+"\n";
		message+="单位："+(String) itemMap.get("dw")+"\n";
		message+="包装："+(String) itemMap.get("bz")+"\n";
		message+="中包装："+(String) itemMap.get("zbz")+"\n";
		message+="批号："+(String) itemMap.get("ph")+"\n";
		message+="单价："+(String) itemMap.get("dj")+"\n";
		message+="数量："+(String) itemMap.get("sl")+"\n";
		message+="零售价："+(String) itemMap.get("lsj")+"\n";
		message+="有效期："+(String) itemMap.get("yxq")+"\n";
		message+="批准文号："+(String) itemMap.get("pzwh")+"\n";
		message+="入库日期："+(String) itemMap.get("rq")+"\n";
		message+="拆零："+(String) itemMap.get("isRetailCN")+"\n";
					
		message+="请输入采购数量：";
		final EditText editNum=new EditText(loader.context);
		editNum.setHint("请输入数量");
		editNum.setSingleLine(true);
		//最多输入五个字符
		editNum.setFilters(new InputFilter[] {new InputFilter.  LengthFilter(5)});  
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(loader.context);  
	    builder.setIcon(android.R.drawable.ic_dialog_alert);   
	    builder.setTitle("信息详情");
	    builder.setMessage(message);
	    // The EditText becomes the dialog's content view, so AddToCartClickListener reads the
	    // typed quantity from this same instance.
	    builder.setView(editNum);
	    
	    // The whole row map is passed so the OK handler can read bz, isRetail, sl, dj and id for
	    // its checks and its request.
	    builder.setPositiveButton("确定", new AddToCartClickListener(this,editNum,itemMap));
	    builder.setNegativeButton("取消", new CancelDialogListener(this));    
	    
	    builder.create();
	    builder.show(); 
		
	}	
}
