/*
 * Starts a new drug search from the two input fields. It stores the drug name and manufacturer on
 * the activity, URL-encoded as GB2312, and then reloads from page 1.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.view.View.OnClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchDrugPubSearchListener implements OnClickListener
{
	
	SearchDrugPubActivity activity = null;
	
	public SearchDrugPubSearchListener (SearchDrugPubActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.drugName = activity.drugNameEdit.getText().toString();
		
		try 
		{
			// If the charset is rejected, the exception is only logged and drugName keeps the raw
			// text.
			activity.drugName = URLEncoder.encode(activity.drugName,"gb2312");
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		activity.manufacturer = activity.manufacturerEdit.getText().toString();
		
		try
		{
			activity.manufacturer = URLEncoder.encode(activity.manufacturer,"gb2312");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		// Resetting page to 1 makes the load task discard the old rows and build a fresh adapter.
		activity.page = 1;
		activity.loadList();
	}
}
