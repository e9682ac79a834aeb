package com.syvaza.hyeyservice;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.syvaza.common.NetworkChecker;

/** Searches sales by the entered drug name. */
class SaleSearchClickListener implements View.OnClickListener 
{
	FactorySaleActivity activity;

	SaleSearchClickListener(FactorySaleActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		// The name is uppercased, then URL-encoded as gb2312. If that encoding is unavailable, the
		// uppercase text is sent as it is. A new search starts again at page 1.
		this.activity.pageNum = 1;
		this.activity.drugName = this.activity.drugNameEdit.getText().toString()
				.toUpperCase();

		try
		{
			this.activity.drugName = URLEncoder.encode(
					this.activity.drugName, "gb2312");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// 重新加载
		NetworkChecker network = new NetworkChecker();
		if (network.isNetworkAvailable(this.activity) == true)
		{
			// dayOffset is left unchanged, so the search applies to the currently selected tab.
			this.activity.loadSales(this.activity.dayOffset,
					this.activity.drugName);
		}

	}

}
