/*
 * Cancel button of the cart item dialog. It sets the mShowing field on the dialog's superclass to
 * true by reflection, then cancels the dialog.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class DismissCartDialogListener implements DialogInterface.OnClickListener{
	final CartItemClickListener outer;
	
	DismissCartDialogListener(final CartItemClickListener outer){
		this.outer = outer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{  
            Field field = dialog.getClass().getSuperclass().getDeclaredField(  
                    "mShowing");  
            field.setAccessible(true);  
            //   将mShowing变量设为true，使对话框能够关闭  
            field.set(dialog, true);  
            // If the field lookup or set throws, the exception is only printed and cancel is never
            // reached.
            dialog.cancel();  
		}
		catch (Exception e) {
            e.printStackTrace();  
		}
	}

}
