/*
 * Cancels the dialog whose button was clicked; SaleItemDetailListener attaches it as the negative
 * button of its detail dialog.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final SaleItemDetailListener parent;
	DialogCancelListener(SaleItemDetailListener listener){
		parent = listener;
	}
	@Override
    public void onClick(DialogInterface dialog, int whichButton){
    	/* User clicked Cancel */	        
    	dialog.cancel();
    }

}
