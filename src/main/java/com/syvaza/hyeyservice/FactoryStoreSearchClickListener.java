/*
 * Click handler that turns the typed keyword into an encoded search term stored on
 * FactoryStoreActivity. When a network is available, it passes that term to loadStore for the
 * first page.
 */
package com.syvaza.hyeyservice;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.syvaza.common.NetworkChecker;

/** Searches inventory by the entered keyword. */
class FactoryStoreSearchClickListener implements View.OnClickListener
{
	FactoryStoreActivity activity;

	FactoryStoreSearchClickListener(FactoryStoreActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0)
	{
		// The keyword is uppercased, then URL-encoded as gb2312. If that encoding is unavailable,
		// the uppercase text is used as it is. A new search starts again at page 1.
		this.activity.pageNum = 1;
		// toUpperCase uses the default locale, so "amx" becomes "AMX".
		this.activity.drugName = this.activity.drugNameEdit.getText().toString().toUpperCase();
		try
		{
			// URLEncoder leaves ASCII letters and digits as they are and turns a space into '+'.
			// "AMX 1" therefore becomes "AMX+1", and non-ASCII characters become %XX byte groups.
			this.activity.drugName = URLEncoder.encode(this.activity.drugName, "gb2312");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		NetworkChecker network = new NetworkChecker();
		// Without a network, drugName is still updated but nothing reloads.
		if (network.isNetworkAvailable(this.activity) == true)
		{
			this.activity.loadStore(this.activity.drugName);
		}

	}

}
