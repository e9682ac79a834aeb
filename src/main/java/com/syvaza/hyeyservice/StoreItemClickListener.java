/*
 * Shows a read-only detail dialog for a tapped stock row. It takes the row's string map from the
 * ListView, joins ten labelled fields into one message and opens a dialog whose only button is
 * cancel.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

// / <summary>
// / 库存信息点击
// / </summary>
class StoreItemClickListener implements  AdapterView.OnItemClickListener {
	/**
	 * Used here only for its context, which StoreLoadTask.bind sets, to build the dialog.
	 */
	final StoreLoadTask loadTask;
	
	StoreItemClickListener(StoreLoadTask loadTask){
		this.loadTask = loadTask;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		ListView listView = (ListView) arg0;
		// The adapter's items must be HashMap<String, String>, as StoreLoadTask builds them, or
		// this cast throws.
		HashMap<String, String> map = (HashMap<String, String>) listView
				.getItemAtPosition(position);

		String message = "";
		// Uses the full name and origin kept under the long keys, not the shortened ones in the
		// list row. A missing key prints as null.
		message += ("品名：" + map.get("ypmclong") + "\n");
		message += ("产地：" + map.get("cdmclong") + "\n");
		message += ("规格：" + map.get("gg") + "\n");	
		message += ("批号：" + map.get("ph") + "\n");	
		message += ("仓库：" + map.get("ck") + "\n");
		message += ("单价：" + map.get("dj") + "\n");
		message += ("数量：" + map.get("sl") + "\n");
		message += ("包装：" + map.get("bz") + "\n");
		message += ("效期：" + map.get("yxq") + "\n");
		message += ("日期：" + map.get("rq"));

		AlertDialog.Builder builder = new AlertDialog.Builder(loadTask.context);
		builder.setIcon(android.R.drawable.ic_dialog_alert); 
		builder.setTitle("信息详情"); 
		builder.setMessage(message);
		builder.setNegativeButton("取消", new StoreDialogCancelListener(this));

		builder.create();
		builder.show();

	}
}
