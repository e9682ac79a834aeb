/*
 * Search button handler for Search13KcbsActivity. It reads drug name and manufacturer, encodes
 * each as gb2312, and reloads the list from page 1 without checking the network.
 */
package com.syvaza.hyeyservice;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class Search13KcbsClickListener implements View.OnClickListener
{
	final Search13KcbsActivity activity;
	Search13KcbsClickListener(Search13KcbsActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		
		//读取查询条件并按gb2312编码
		activity.drugName=activity.drugNameEdit.getText().toString();
		try {
			activity.drugName=URLEncoder.encode(activity.drugName,"gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Each field is encoded separately, and if gb2312 is unavailable the raw text is kept.
		activity.manufacturer=activity.manufacturerEdit.getText().toString();
		try {
			activity.manufacturer=URLEncoder.encode(activity.manufacturer,"gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Page 1 makes Search13KcbsLoadTask replace items instead of appending to them.
		activity.page=1;	
		activity.loadList();
	}
}
