package com.syvaza.hyeyservice;

import android.view.View;

/** Handles cancel click on the crop page by closing the activity. */
class CropCancelClickListener implements View.OnClickListener
{
	CropActivity activity;

	/**
	 * Finishing ends the crop page; no result is set.
	 */
	CropCancelClickListener(CropActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		this.activity.finish();
	}

}
