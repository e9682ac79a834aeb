/*
 * Opens a read-only detail dialog when a row of the drug result list is tapped. It takes the row's
 * map back out of the list held by the DrugPubLoadTask that installed it. It then formats the
 * untruncated name and origin with spec, unit, pack and retail price, and shows them with a single
 * cancel button.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.HashMap;

class DrugPubItemClickListener implements OnItemClickListener
{
	private DrugPubLoadTask task = null;
	
	public DrugPubItemClickListener (DrugPubLoadTask task)
	{
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The adapter rows are the HashMaps that DrugPubLoadTask builds, so this unchecked cast
		// holds; the no-data placeholder row maps every field read here to an empty string.
		HashMap<String,String> item = (HashMap<String,String>) task.listView.getItemAtPosition(position);
		
		String message = "";
		// The "long" keys hold the full names, while the list columns show versions cut to six
		// characters.
		message += "品名：" + item.get("ypmclong") + "\n";
		message += "产地：" + item.get("cdmclong") + "\n";
		message += "规格：" + item.get("gg") + "\n";
		message += "单位：" + item.get("dw") + "\n";
		message += "包装：" + item.get("bz") + "\n";
		message += "零售价：" + item.get("lsj");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(task.context);
		
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("信息详情");
		builder.setMessage(message);
		builder.setNegativeButton("取消" , new DrugPubDetailCancelListener (this));
		
		builder.create();
		builder.show();

	}

}
