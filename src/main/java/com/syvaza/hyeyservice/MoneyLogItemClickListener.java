/*
 * Shows a detail dialog for a tapped money-log row. The row's HashMap, built by
 * MoneyLogLoadTask.showResult, supplies the values. The dialog's context comes from the task, so
 * bind must have run on that task before any tap arrives.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class MoneyLogItemClickListener implements AdapterView.OnItemClickListener {
   final MoneyLogLoadTask task;

   MoneyLogItemClickListener(MoneyLogLoadTask parent) {
      this.task = parent;
   }

   @Override
   @SuppressWarnings("unchecked")
   public void onItemClick(AdapterView arg0, View arg1, int idx, long arg3) {
      ListView l = (ListView) arg0;

      // 取得点击行的数据
      HashMap<String, String> map = (HashMap<String, String>) l.getItemAtPosition(idx);

      String message = "";
      // The long forms (monthlong, jsdwlong, fkfslong) are shown here instead of the truncated
      // list values. For the empty-page placeholder row every value is empty, so the labels appear
      // with blanks.
      message += "日期：" + map.get("monthlong") + "\n";
      message += "方式：" + map.get("jsfs") + "\n";
      message += "结算单位：" + map.get("jsdwlong") + "\n";
      message += "付款用途：" + map.get("fkfslong") + "\n";
      message += "开户行：" + map.get("khh") + "\n";
      message += "汇出行：" + map.get("hck") + "\n";
      message += "委托人：" + map.get("wtr") + "\n";
      message += "金额：" + map.get("jsje");

      AlertDialog.Builder builder = new AlertDialog.Builder(this.task.context);
      builder.setIcon(android.R.drawable.ic_dialog_alert);
      builder.setTitle("信息详情");
      builder.setMessage(message);
      // Cancel is the only button and closes the dialog through MoneyLogCancelClickListener.
      builder.setNegativeButton("取消", new MoneyLogCancelClickListener(this));

      builder.create();
      builder.show();
   }
}
