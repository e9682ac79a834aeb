package com.syvaza.hyeyservice;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener
{
   final ReportItemClickListener parent;
   DialogCancelListener2(ReportItemClickListener parent)
   {
	   this.parent=parent;
   }
   
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
