/*
 * Replaces the cart screen with the stock search screen on click, starting SearchKcbsActivity and
 * finishing CartActivity.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;

class OpenKcbsSearchClickListener implements View.OnClickListener{
	final CartActivity activity;
	
	OpenKcbsSearchClickListener(CartActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		//打开库存搜索界面
		Intent intent = new Intent(activity, SearchKcbsActivity.class);
		
		activity.startActivity(intent);
		
		//关闭当前Activity
		activity.finish();
	}

}
