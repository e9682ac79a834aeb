/*
 * Click handler for FactorySaleActivity's yesterday button. It writes dayOffset, pageNum and
 * drugName, highlights the clicked button and resets the other two day buttons. It then asks
 * loadSales for data only when a network is available.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

import com.syvaza.common.NetworkChecker;

/** Selects the tab with offset -1, resets the other tabs and reloads. */
class SaleYesterdayTabClickListener implements View.OnClickListener
{
	FactorySaleActivity activity;

	SaleYesterdayTabClickListener(FactorySaleActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0)
	{
		// Offset -1, page 1 and an empty name make loadSales fetch the first unfiltered page for
		// this tab.
		this.activity.dayOffset = -1;
		this.activity.pageNum = 1;// 置为第一页

		// The cast assumes the clicked view is a Button. Both fields above are already set if it
		// fails.
		Button btnTemp = (Button) arg0;
		btnTemp.setBackgroundResource(R.drawable.sale_btn_hover);// 高亮

		this.activity.todayButton.setBackgroundResource(R.drawable.sale_btn);// 恢复
		this.activity.beforeYesterdayButton.setBackgroundResource(R.drawable.sale_btn);// 恢复
		// Empties the keyword, so a search typed earlier no longer filters this tab.
		this.activity.drugName = "";

		// 重新加载
		NetworkChecker network = new NetworkChecker();
		// Without a network, the highlight and fields still change but the list keeps its old
		// rows.
		if (network.isNetworkAvailable(this.activity) == true)
		{
			this.activity.loadSales(this.activity.dayOffset, this.activity.drugName);
		}
	}
	
}
