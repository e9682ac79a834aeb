/*
 * Neutral-button handler of the cart item dialog. It builds a delete request from the item's
 * drugid and the stored login name and passkey, then sends it through a new CartLoadTask.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

import java.util.HashMap;

class CartDeleteNeutralListener implements DialogInterface.OnClickListener{
	final CartItemClickListener outer;
	private final HashMap itemData;
	
	CartDeleteNeutralListener(final CartItemClickListener outer, final HashMap itemData){
		this.outer = outer;
		this.itemData = itemData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//请求服务器
		String url = outer.outer.context.getString(R.string.delcart_url) +
				"&drugid=" + (String) itemData.get("drugid") + 
				"&userName=" + LoginActivity.userName +
				"&passkey=" + LoginActivity.passkey;
			
		// outer.outer is the CartLoadTask that filled the clicked list, so the new task reuses its
		// activity and context.
		CartLoadTask task = new CartLoadTask(outer.outer.activity);
		task.setRequest(outer.outer.context, true);
		task.execute(url);
	}
}
