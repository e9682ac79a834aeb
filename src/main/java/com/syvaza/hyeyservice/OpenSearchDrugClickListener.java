/*
 * Replaces the top-sales screen with the drug search screen on click, starting
 * SearchDrugPubActivity and finishing TopsalesActivity.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;

class OpenSearchDrugClickListener implements View.OnClickListener{
	final TopsalesActivity activity;
	
	OpenSearchDrugClickListener(TopsalesActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		//打开搜索药品界面
		Intent intent = new Intent(activity, SearchDrugPubActivity.class);
		
		activity.startActivity(intent);
		
		//关闭当前Activity
		activity.finish();
	}

}
