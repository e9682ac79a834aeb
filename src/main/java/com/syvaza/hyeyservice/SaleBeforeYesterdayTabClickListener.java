/*
 * Click handler for one of FactorySaleActivity's day buttons. It sets the shared dayOffset,
 * pageNum and drugName fields and swaps backgrounds so that only the clicked button is
 * highlighted. It then calls loadSales when a network is available.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

import com.syvaza.common.NetworkChecker;

/** Selects the tab with offset -2, resets the other tabs and reloads. */
class SaleBeforeYesterdayTabClickListener implements View.OnClickListener 
{
	FactorySaleActivity activity;

	SaleBeforeYesterdayTabClickListener(FactorySaleActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		// Offset -2, page 1 and an empty name make loadSales fetch the first unfiltered page for
		// this tab.
		this.activity.dayOffset = -2;
		this.activity.pageNum = 1;

		// The cast requires the listener to sit on a Button. dayOffset and pageNum are already
		// changed if it throws.
		Button btnTemp = (Button) arg0;
		btnTemp.setBackgroundResource(R.drawable.sale_btn_hover);

		this.activity.todayButton.setBackgroundResource(R.drawable.sale_btn);
		this.activity.yesterdayButton
				.setBackgroundResource(R.drawable.sale_btn);
		// Clears any keyword left from an earlier search before the reload.
		this.activity.drugName = "";

		NetworkChecker network = new NetworkChecker();
		// Without a network, the highlight and fields still change but the list keeps its old
		// rows.
		if (network.isNetworkAvailable(this.activity) == true)
		{
			this.activity.loadSales(this.activity.dayOffset,
					this.activity.drugName);
		}
	}
	
}
