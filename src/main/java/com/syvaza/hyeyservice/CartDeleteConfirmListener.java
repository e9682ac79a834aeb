package com.syvaza.hyeyservice;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * Delete button of a cart item dialog. There is no check here and mShowing is left as it is.
 */
class CartDeleteConfirmListener implements DialogInterface.OnClickListener{
	final DrugItemClickListener outer;
	private final HashMap itemData;
	
	CartDeleteConfirmListener(final DrugItemClickListener outer, final HashMap itemData){
		this.outer = outer;
		this.itemData = itemData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//请求服务器
		String url = outer.task.context.getString(R.string.delcart_url) +
				"&drugid=" + (String) itemData.get("drugid") + 
				"&userName=" + LoginActivity.userName +
				"&passkey=" + LoginActivity.passkey;
			
		// The request is built the same way as the edit confirm, with the same Cart13LoadTask setup.
		Cart13LoadTask task = new Cart13LoadTask(outer.task.activity);
		task.setAddMode(outer.task.context, true);
		task.execute(new String[]{url});
	}
}
