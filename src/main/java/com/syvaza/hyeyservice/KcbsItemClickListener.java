/*
 * Opens a detail and order dialog when a stock list row is tapped. It rebuilds the message from
 * the row map that KcbsLoadTask stored and adds a single-line quantity field of up to five
 * characters. The confirm button goes to KcbsAddToCartListener with that field and row, and the
 * cancel button goes to KcbsDialogCancelListener. Both button listeners reach back through the
 * task field for the context and activity.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;

import java.util.HashMap;

class KcbsItemClickListener implements OnItemClickListener
{
	/**
	 * Package-visible so the dialog button listeners can read the task's context and activity.
	 */
	KcbsLoadTask task = null;
	
	public KcbsItemClickListener (KcbsLoadTask task)
	{
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// KcbsLoadTask installs this listener only when the first page returned rows, so the map
		// carries every key read below, including the id, dj, bz, sl and isRetail values used by
		// the confirm handler.
		HashMap<String,String> item = (HashMap<String,String>) task.listView.getItemAtPosition(position);
		
		String message = "";
		message += "品名：" + item.get("ypmclong") + "\n";
		message += "产地：" + item.get("cdmclong") + "\n";
		message += "规格：" + item.get("gg") + "\n";
		message += "单位：" + item.get("dw") + "\n";
		message += "包装：" + item.get("bz") + "\n";
		message += "中包装：" + item.get("zbz") + "\n";
		message += "批号：" + item.get("ph") + "\n";
		message += "单价：" + item.get("dj") + "\n";
		message += "数量：" + item.get("sl") + "\n";
		message += "零售价：" + item.get("lsj") + "\n";
		message += "有效期：" + item.get("yxq") + "\n";
		message += "批准文号：" + item.get("pzwh") + "\n";
		message += "拆零：" + item.get("isRetailCN") + "\n";
		
		message += "请输入采购数量：";
		
		EditText editText = new EditText (task.context);
		editText.setHint("请输入数量");
		editText.setSingleLine(true);
		// Five characters cap the entry at 99999, which keeps parseInt in the confirm handler
		// within int range.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

		AlertDialog.Builder builder = new AlertDialog.Builder(task.context);
		
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("信息详情");
		builder.setMessage(message);
		
		builder.setView(editText);
		
		builder.setPositiveButton("确定" , (new KcbsAddToCartListener (this,editText,item)));
		builder.setNegativeButton("取消" , (new KcbsDialogCancelListener (this)));
		
		builder.create();
		builder.show();
	}

}
