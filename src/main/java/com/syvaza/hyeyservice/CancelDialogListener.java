/*
 * Closes the search item dialog when cancel is pressed. It first sets mShowing back to true
 * through reflection, because AddToCartClickListener may have left it false to keep the dialog
 * open, and only then cancels the dialog.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final SearchItemClickListener parent;
	CancelDialogListener(SearchItemClickListener parent)
	{
		this.parent=parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try
		{
			//将mShowing设为true，使对话框可以正常关闭
			Field field = dialog.getClass().getSuperclass().getDeclaredField(
	                "mShowing" );
	        field.setAccessible( true ); 
	        field.set(dialog,true);     
			dialog.cancel();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
