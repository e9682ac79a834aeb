package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

/** Handles cancel click on the crop page by closing the activity. */
class CropCancelClickListener implements View.OnClickListener
{
	CropActivity activity;

	/**
	 * Finishing ends the crop page; no result is set and the clicked button is not otherwise used.
	 */
	CropCancelClickListener(CropActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		Button btnTemp = (Button) arg0;
		this.activity.finish();
	}

}
