/*
 * Loads one page of money-log records for MoneyLogActivityNew into its RefMoreListView. Calls must
 * come in this order: construct, bind with context and list view, then execute. doInBackground
 * fetches the text, and onPostExecute passes it to showResult on the UI thread. showResult shares
 * the activity's page, pageSize, items and adapter. Page 1 rebuilds the list and the adapter.
 * Later pages append rows and notify the existing adapter.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.syvaza.common.HttpUtil;
import com.syvaza.common.RefMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MoneyLogLoadTaskNew extends AsyncTask {
   final MoneyLogActivityNew activity;

   MoneyLogLoadTaskNew(MoneyLogActivityNew activity) {
      super();
      this.activity = activity;
   }

   /**
    * Both stay null until bind runs. showResult and MoneyLogItemClickListenerNew use them, so bind
    * must precede the task's completion.
    */
   Context context = null;
   RefMoreListView listView = null;

   // 从服务器获取数据
   protected String fetchData(String... params) {
      // Only the first execute argument reaches HttpUtil.fetchText; any further arguments are
      // ignored.
      return HttpUtil.fetchText(params[0], true);
   }

   // 绑定上下文与列表控件
   public void bind(Context context, RefMoreListView listView) {
      this.context = context;
      this.listView = listView;
   }

   // 显示数据
   protected void showResult(String result) {
      // Page 1 replaces the list. Later pages append to the list the page-1 adapter already holds,
      // so notifying that adapter is enough.
      if (this.activity.page == 1)
         this.activity.items = new ArrayList<HashMap<String, String>>();
      int length = 0;
      try {
         JSONObject json = new JSONObject(result);
         JSONArray jArray = json.getJSONArray("Data");
         // length is set before the rows are parsed. A failure partway keeps the earlier rows, and
         // the footer check still sees the full array length.
         length = jArray.length();
         for (int j = 0; j < jArray.length(); j++) {
            JSONObject jObj = ((JSONObject) jArray.opt(j));

            HashMap<String, String> map = new HashMap<String, String>();
            // month takes characters 5 to 9 of RQ for the list cell, so RQ needs at least 10
            // characters. monthlong keeps the whole value for the dialog.
            map.put("month", jObj.getString("RQ").substring(5, 10));
            map.put("monthlong", jObj.getString("RQ"));
            map.put("jsje", jObj.getString("JSJE"));
            String str = jObj.getString("JSDW");
            map.put("jsdwlong", str);
            // The list cell shows at most 8 characters of JSDW. For example, a 10-character value
            // shows its first 8, and jsdwlong keeps all 10.
            if (str.length() > 8) {
               str = str.substring(0, 8);
            }
            map.put("jsdw", str);
            str = jObj.getString("FKFS");
            map.put("fkfslong", str);
            // FKFS is limited to 6 characters for the cell, and fkfslong keeps the full text.
            if (str.length() > 6) {
               str = str.substring(0, 6);
            }
            map.put("fkfs", str);
            map.put("khh", jObj.getString("KHH"));
            map.put("jsfs", jObj.getString("JSFS"));
            map.put("hck", jObj.getString("HCK"));
            map.put("wtr", jObj.getString("WTR"));

            this.activity.items.add(map);

         }
      } catch (JSONException e) {
         // A missing key or bad response stops parsing here, and the display code below runs with
         // the rows added so far.
         e.printStackTrace();
      }

      if (this.activity.page == 1) {
         // An empty first page shows one placeholder row carrying the no-data message in its jsdw
         // cell. All other keys are empty strings, so nothing displays as null.
         if (length == 0) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("month", "");
            map.put("monthlong", "");
            map.put("jsje", "");
            map.put("jsdwlong", "");
            map.put("jsdw", "无数据，下拉刷新");
            map.put("fkfslong", "");
            map.put("fkfs", "");

            map.put("khh", "");
            map.put("jsfs", "");
            map.put("hck", "");
            map.put("wtr", "");

            this.activity.items.add(map);
         }
         // The five keys map in order onto the five TextViews of instoreloglayout; both arrays
         // must stay aligned.
         this.activity.adapter = new SimpleAdapter(this.context,
               this.activity.items,
               R.layout.instoreloglayout,
               // 数据
               new String[] { "fkfs", "jsdw", "jsfs", "jsje",
                     "month" },
               // 对应的元素
               new int[] { R.id.tvypmc_instore,
                     R.id.tvcdmc_instore, R.id.tvtype_instore,
                     R.id.tvsl_instore, R.id.tvdate_instore });

         this.listView.setAdapter(this.activity.adapter);

         // 给listview设定点击事件监听器
         this.listView.setOnItemClickListener(new MoneyLogItemClickListenerNew(this));
         this.listView.onRefreshComplete();
      } else {
         this.listView.hideFooterLoading();
         this.activity.adapter.notifyDataSetChanged();
         // A short page ends paging. With pageSize 20, 5 rows gives 5 % 20 = 5 and hides the
         // footer, while exactly 20 rows gives 0 and keeps it.
         if (length == 0 || length % this.activity.pageSize > 0) {
            this.listView.hideFooter();
         }
      }

   }

   @Override
   protected Object doInBackground(Object... arg0) {
      // Runs on a worker thread and expects the execute arguments to form a String array.
      return fetchData((String[]) arg0);
   }

   @Override
   protected void onPostExecute(Object result) {
      showResult((String) result);
   }
}
