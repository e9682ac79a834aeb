/*
 * Click handler that switches TopsalesActivity to ordering by money, goes back to the first page
 * and reloads the ranking when online.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

import com.syvaza.common.NetworkChecker;

/**
 * Sorts the ranking by money and moves the highlight from btnNumber to this button.
 */
class SortByMoneyClickListener implements View.OnClickListener{
	final TopsalesActivity activity;
	
	SortByMoneyClickListener(TopsalesActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// 按金额排
		activity.sortByNumber = false;
		// pageIndex returns to 1 before the reload below.
		activity.pageIndex = 1;

		Button btnMoney = (Button) v;

		// 改变按钮背景
		btnMoney.setBackgroundResource(R.drawable.sale_btn_hover);
		activity.btnNumber.setBackgroundResource(R.drawable.sale_btn);

		// 加载数据
		if(new NetworkChecker().isNetworkAvailable(activity)){
			activity.loadTop100(activity.sortByNumber);
		}
		
	}

}
