/*
 * Shows a read-only detail dialog for a tapped row of the list filled by StoreMonthLoadTask. The
 * row's string map is formatted as labelled lines for month, name, origin, spec, packing, unit,
 * batch, expiry, cost, price, quantity and amount, and a single cancel button closes the dialog.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class DrugDetailListener implements AdapterView.OnItemClickListener{
	final StoreMonthLoadTask outer;
	
	DrugDetailListener(final StoreMonthLoadTask outer){
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ListView listView = (ListView)parent;
		// A missing key does not throw here, because string concatenation prints it as "null".
		HashMap<String, String> map = (HashMap<String, String>) listView.getItemAtPosition(position);
		String msg = "";
		
		//月份
		msg += "月份：" + map.get("monthlong") + "\n";
		
		//品名
		msg += "品名：" + map.get("ypmclong") + "\n";
		
		//产地
		msg += "产地：" + map.get("cdmclong") + "\n";
		
		//规格
		msg += "规格：" + map.get("gg") + "\n";
		
		//包装
		msg += "包装：" + map.get("bz") + "\n";
		
		//单位
		msg += "单位：" + map.get("dw") + "\n";
		
		//批号
		msg += "批号：" + map.get("ph") + "\n";
		
		//有效期
		msg += "有效期：" + map.get("yxq") + "\n";
		
		//进价
		msg += "进价：" + map.get("jj") + "\n";
		
		//单价
		msg += "单价：" + map.get("pfj") + "\n";
		
		//数量
		msg += "数量：" + map.get("sl") + "\n";
		
		//金额
		msg += "金额：" + map.get("je");
		
		//打开警告框
		AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("信息详情");
		builder.setMessage(msg);
		// Only a negative button is set, so this dialog offers no edit or delete action.
		builder.setNegativeButton("取消", new DrugDetailDialogCancelListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
