/*
 * Opens a detail dialog when a cart list row is tapped. The row's string map becomes a multi-line
 * message, a quantity box is added below it, and three buttons pass the same map to edit, delete
 * and cancel handlers. The map is shared by reference, and the edit handler reads drugid, sl, bz,
 * isRetail and dj from it.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;

class CartItemClickListener implements AdapterView.OnItemClickListener{
	final CartLoadTask outer;
	
	CartItemClickListener(final CartLoadTask outer){
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ListView listView = (ListView)parent;
		// djstate, slstate and isRetail must be present in the map, since equals is called on them
		// directly below.
		HashMap<String, String> map = (HashMap<String, String>) listView.getItemAtPosition(position);
		
		String djstate = map.get("djstate");
		String slstate = map.get("slstate");
		String isRetail = map.get("isRetail");
		String retailText = isRetail.equals("1") ? "是" : "否";
		String msg = "";
		
		//品名
		msg += "品名：" + map.get("ypmclong") + "\n";
		
		//产地
		msg += "产地：" + map.get("cdmclong") + "\n";
		
		//规格
		msg += "规格：" + map.get("gg") + "\n";
		
		//包装
		msg += "包装：" + map.get("bz") + "\n";
		
		//批号
		msg += "批号：" + map.get("ph") + "\n";
		
		//拆零
		msg += "拆零：" + retailText + "\n";
		
		//单价
		msg += "单价：" + map.get("buydj");
		// When djstate is "1", the current price dj is appended after the purchase price buydj. A
		// slstate of "1" likewise appends the current stock sl after the quantity buysl.
		if(djstate.equals("1"))
			msg += "，单价变化，现价" + map.get("dj");
		
		msg += "\n";
		
		//数量
		msg += "数量：" + map.get("buysl");
		if(slstate.equals("1"))
			msg += "，库存不足，现库存" + map.get("sl");
		
		msg += "\n";
		
		//金额
		msg += "金额：" + map.get("je") + "\n";
		
		//采购数量
		msg += "请输入采购数量：";
		
		//输入框
		final EditText quantityInput = new EditText(outer.context);
		quantityInput.setSingleLine(true);
		// Input is capped at five characters, so a numeric entry is at most 99999 and fits an int
		// when the edit handler parses it.
		InputFilter[] filters = {new InputFilter.LengthFilter(5)};
		quantityInput.setFilters(filters);
		
		//打开警告框
		AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("信息详情");
		builder.setMessage(msg);
		builder.setView(quantityInput);
		
		// Positive edits the quantity typed into quantityInput, neutral deletes the item, and
		// negative only closes the dialog.
		builder.setPositiveButton("修改", new CartEditPositiveListener(this, quantityInput, map));
		builder.setNeutralButton("删除品种", new CartDeleteNeutralListener(this, map));
		builder.setNegativeButton("取消", new DismissCartDialogListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
