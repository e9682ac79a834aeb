/*
 * Shows a modal dialog with the full name, origin, spec, quantity and JZRQ date of a tapped sales
 * row. It uses the list and context bound to FactorySaleLoadTask.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/** Shows sale details. */
class SaleItemClickListener implements AdapterView.OnItemClickListener 
{
	final FactorySaleLoadTask saleTask;
	
	SaleItemClickListener(FactorySaleLoadTask saleTask)
	{
		this.saleTask = saleTask;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

		// The row is read through the task's bound list rather than the parent argument, so the
		// task's bindViews must have run. The result is the map FactorySaleLoadTask built.
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) saleTask.listView
				.getItemAtPosition(position);
		// 弹出AlertDialog
		String msg = "";
		msg += "品名：" + map.get("ypmclong") + "\n";
		msg += "产地：" + map.get("cdmclong") + "\n";
		msg += "规格：" + map.get("gg") + "\n";
		msg += "数量：" + map.get("sl") + "\n";
		msg += "日期：" + map.get("jzrq");

		AlertDialog.Builder builder = new AlertDialog.Builder(
				saleTask.context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("信息详情");
		builder.setMessage(msg);
		builder.setNegativeButton("取消", new SaleDetailDialogCancelListener(this));
		builder.create();
		builder.show();
	}

}
