/*
 * Negative-button handler for the money-log detail dialog built by MoneyLogItemClickListenerNew: a
 * click just cancels that dialog.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;

class MoneyLogCancelClickListenerNew implements DialogInterface.OnClickListener {
   final MoneyLogItemClickListenerNew itemListener;

   MoneyLogCancelClickListenerNew(MoneyLogItemClickListenerNew parent) {
      this.itemListener = parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
