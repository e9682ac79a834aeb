/*
 * Negative-button handler for the money-log detail dialog: a click cancels the dialog and does
 * nothing else.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

class MoneyLogCancelClickListener implements DialogInterface.OnClickListener {
   final MoneyLogItemClickListener itemListener;

   MoneyLogCancelClickListener(MoneyLogItemClickListener parent) {
      this.itemListener = parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
