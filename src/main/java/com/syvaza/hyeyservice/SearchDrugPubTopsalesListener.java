/*
 * Opens TopsalesActivity from the drug search screen and finishes the current activity, so it is
 * not left on the back stack under the new screen.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SearchDrugPubTopsalesListener implements OnClickListener
{
	SearchDrugPubActivity activity = null;
	
	public SearchDrugPubTopsalesListener (SearchDrugPubActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent (activity,TopsalesActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
