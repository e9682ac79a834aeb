/*
 * Checks whether the mobile or the Wi-Fi network is connected or connecting. If neither is, it
 * shows a dialog whose buttons either open the wireless settings or finish the calling screen.
 * isNetworkAvailable stores the context that both button listeners later read through the context
 * field, so that context must be an Activity.
 */
package com.syvaza.common;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	
	Context context = null;
	
	private void showNetworkDialog()
	{
		// The dialog is shown from inside isNetworkAvailable, which returns false at once without
		// waiting for the user's choice.
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
		normalDialog.setIcon(android.R.drawable.ic_dialog_alert);
		normalDialog.setTitle("网络状态");
		normalDialog.setMessage("当前网络不可用，是否设置网络？");
		normalDialog.setPositiveButton("设置", new SettingsClickListener(this));
		normalDialog.setNegativeButton("取消", new CancelClickListener(this));
		normalDialog.create();
		normalDialog.show();
	}
	
	
   public boolean isNetworkAvailable( Context context){
      this.context = context;
      boolean result = false;
      ConnectivityManager cm = ( ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // 没有移动网络或WiFi模块的设备上，对应的NetworkInfo为null
      NetworkInfo mobileInfo = cm.getNetworkInfo( ConnectivityManager.TYPE_MOBILE);
      NetworkInfo wifiInfo = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI);
      NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
      NetworkInfo.State wifi = wifiInfo == null ? NetworkInfo.State.DISCONNECTED : wifiInfo.getState();
      // A network in the CONNECTING state also counts as usable: for example, Wi-Fi CONNECTING
      // with no mobile radio gives true and no dialog.
      if((mobile != NetworkInfo.State.CONNECTED) && (mobile != NetworkInfo.State.CONNECTING) && (wifi != NetworkInfo.State.CONNECTED) && (wifi != NetworkInfo.State.CONNECTING)){
    	  showNetworkDialog();
    	  result = false;
      }
      else
      {
    	  result = true;
      }
      return result;
   }
}
