/*
 * Shows a detail dialog for a tapped in-store log row, building labeled lines from the row's
 * HashMap and offering only a cancel button.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class InStoreLogItemClickListener implements AdapterView.OnItemClickListener {
	final InStoreLogTask parentTask;
	
	InStoreLogItemClickListener(InStoreLogTask owner) {
		parentTask = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    ListView listView = (ListView) parent;  

	    HashMap parentitem= (HashMap)listView.getItemAtPosition(position);

	    String info="";
	    // The long keys (monthlong, ypmclong, cdmclong) hold the full values, so the dialog shows
	    // text the list column may have shortened; a missing key prints as null.
	    info += "日期："+ (String)parentitem.get("monthlong") + "\n";
	    info += "类别："+ (String)parentitem.get("type") + "\n";
	    info += "品名："+ (String)parentitem.get("ypmclong") + "\n";
	    info += "产地："+ (String)parentitem.get("cdmclong") + "\n";
	    info += "规格："+ (String)parentitem.get("gg") + "\n";
	    info += "批号："+ (String)parentitem.get("ph") + "\n";
	    info += "单价："+ (String)parentitem.get("dj") + "\n";

	    info += "数量："+ (String)parentitem.get("sl") + "\n";
	    info += "金额："+ (String)parentitem.get("je");
	    
	    // The dialog uses the task's context, so bindView must have run on that task before rows
	    // become tappable.
	    AlertDialog.Builder builder = new AlertDialog.Builder(parentTask.context);
	    
	    builder.setIcon(android.R.drawable.ic_dialog_alert);
	    builder.setTitle("信息详情");
	    builder.setMessage(info);
	    
	    builder.setNegativeButton("取消", new InStoreLogDialogCancelListener(this));
	    
	    builder.create();
	    builder.show();
	}
	
}
