/*
 * Dialog button handler that cancels the dialog whichever button was pressed, so any cancel
 * listener on it also runs.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

class ReportDialogCancelListener implements DialogInterface.OnClickListener
{
   final ReportItemClickListener parent;
   ReportDialogCancelListener(ReportItemClickListener parent)
   {
	   this.parent=parent;
   }
   
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
