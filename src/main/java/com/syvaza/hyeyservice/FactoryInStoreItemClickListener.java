/*
 * Turns a tap on an in-store row into a modal dialog with the full fields of that row. The row map
 * is one that FactoryInStoreLoadTask built, and the dialog is created on that task's bound
 * context, so the task's bindViews must have run first.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

/** 显示详细信息 */
class FactoryInStoreItemClickListener implements AdapterView.OnItemClickListener 
{
	final FactoryInStoreLoadTask inStoreTask;
	
	FactoryInStoreItemClickListener(FactoryInStoreLoadTask inStoreTask)
	{
		this.inStoreTask = inStoreTask;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		ListView listView = (ListView)parent;
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>)listView.getItemAtPosition(position);
		//弹出AlertDialog
		String msg = "";
		// The long forms are shown here rather than the truncated list columns. A key missing from
		// the map prints as "null", but the empty-result placeholder row sets every key, so it
		// shows blanks.
		msg += "日期：" + map.get("monthlong") + "\n";
		msg += "类别：" + map.get("type") + "\n";
		msg += "品名：" + map.get("ypmclong") + "\n";
		msg += "产地：" + map.get("cdmclong") + "\n";
		msg += "规格：" + map.get("gg") + "\n";
		msg += "批号：" + map.get("ph") + "\n";
		msg += "数量：" + map.get("sl");

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.inStoreTask.context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("信息详情");
		builder.setMessage(msg);
		builder.setNegativeButton("取消", new InStoreDetailDialogCancelListener(this));
		builder.create();
		builder.show();
	}


}
