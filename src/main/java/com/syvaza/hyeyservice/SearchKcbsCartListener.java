/*
 * Opens CartActivity from the stock search screen and finishes the current activity, so it is not
 * left on the back stack under the cart screen.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SearchKcbsCartListener implements OnClickListener
{
	SearchKcbsActivity activity = null;
	
	public SearchKcbsCartListener (SearchKcbsActivity context)
	{
		this.activity = context;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent (activity,CartActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
