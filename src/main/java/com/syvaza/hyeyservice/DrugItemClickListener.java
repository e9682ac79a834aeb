/*
 * Shows a tapped cart row in a dialog where the user can change its quantity, delete it or close
 * the dialog. The row's data comes from the ListView as a string map. The dialog is built on the
 * Cart13LoadTask's context. That same map goes to the edit and delete confirm listeners, so they
 * act on the row that was tapped.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;

// / <summary>
// / 购物车品种点击
// / </summary>

class DrugItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The owning load task; its context is used to build both the input box and the dialog.
	 */
	final Cart13LoadTask task;

	DrugItemClickListener(Cart13LoadTask task) {
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		ListView listView = (ListView) arg0;
		// The adapter's items must be HashMap<String, String>; any other item type makes this cast
		// throw ClassCastException.
		HashMap<String, String> map = (HashMap<String, String>) listView
				.getItemAtPosition(position);
		// The map must hold djstate, slstate and isRetail, since a missing key leaves null and the
		// equals calls below throw NullPointerException.
		String djState = map.get("djstate");
		String slState = map.get("slstate");
		String isRetail = map.get("isRetail");
		// Only "1" gives the yes label; any other value, such as "0", gives no.
		if (isRetail.equals("1"))
			isRetail = "是";
		else
			isRetail = "否";

		String message = "";
		message += ("品名：" + map.get("ypmclong") + "\n");
		message += ("产地：" + map.get("cdmclong") + "\n");
		message += ("规格：" + map.get("gg") + "\n");
		message += ("包装：" + map.get("bz") + "\n");
		message += ("批号：" + map.get("ph") + "\n");
		message += ("拆零：" + isRetail + "\n");
		message += ("单价：" + map.get("buydj"));

		// The price line shows the price as bought. When djstate is "1", the current price dj is
		// added on the same line, so buydj 12.50 and dj 13.00 appear together.
		if (djState.equals("1"))
			message += ("，单价变化，现价" + map.get("dj"));
		message += ("\n");
		message += ("数量：" + map.get("buysl"));

		if (slState.equals("1"))
			message += ("，库存不足，现库存" + map.get("sl"));
		message += ("\n");

		message += ("金额：" + map.get("je") + "\n");
		message += "请输入采购数量：";

		EditText editText = new EditText(task.context);
		editText.setSingleLine(true);
		// Limits input to 5 characters; the filter limits length only and does not restrict input
		// to digits.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		AlertDialog.Builder builder = new AlertDialog.Builder(task.context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setTitle("信息详情");
		builder.setMessage(message);
		builder.setView(editText);

		// The edit and delete listeners get both this listener and the row map; the edit listener
		// also gets this EditText.
		CartEditConfirmListener editListener = new CartEditConfirmListener(this,
				editText, map);
		builder.setPositiveButton("修改", editListener);
		CartDeleteConfirmListener deleteListener = new CartDeleteConfirmListener(
				this, map);
		builder.setNeutralButton("删除品种", deleteListener);
		DismissDialogListener cancelListener = new DismissDialogListener(this);
		builder.setNegativeButton("取消", cancelListener);
		builder.create();
		builder.show();
	}

}
