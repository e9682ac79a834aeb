/*
 * Click handler that switches TopsalesActivity to ordering by number, goes back to the first page
 * and reloads the ranking when online.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

import com.syvaza.common.NetworkChecker;

/**
 * Sorts the ranking by number and moves the highlight from btnMoney to this button.
 */
class SortByNumberClickListener implements View.OnClickListener{
	final TopsalesActivity activity;
	
	SortByNumberClickListener(TopsalesActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// 按数量排
		activity.sortByNumber = true;
		// pageIndex returns to 1 before the reload below.
		activity.pageIndex = 1;

		Button btnNumber = (Button) v;

		// 改变按钮背景
		btnNumber.setBackgroundResource(R.drawable.sale_btn_hover);
		activity.btnMoney.setBackgroundResource(R.drawable.sale_btn);

		// 加载数据
		if(new NetworkChecker().isNetworkAvailable(activity)){
			activity.loadTop100(activity.sortByNumber);
		}
		
	}

}
