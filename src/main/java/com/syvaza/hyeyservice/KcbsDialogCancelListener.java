/*
 * Handles the cancel button of the stock item dialog. It sets the private mShowing flag of the
 * dialog's superclass to true through reflection, then cancels the dialog, and logs any reflection
 * or cancel failure.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class KcbsDialogCancelListener implements android.content.DialogInterface.OnClickListener
{
	
	public KcbsDialogCancelListener (KcbsItemClickListener listener)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{		
		try
		{
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			
			field.setAccessible(true);
			
			field.set(dialog, true);
			
			dialog.cancel();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
