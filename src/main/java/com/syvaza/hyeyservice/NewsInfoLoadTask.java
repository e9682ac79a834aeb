/*
 * Fetches one news item from the server and fills the title, time and content TextViews. bind must
 * run before the task finishes, because showResult writes to all three views. doInBackground
 * fetches text off the UI thread, and onPostExecute passes it to showResult on the UI thread.
 */
package com.syvaza.hyeyservice;

import android.os.AsyncTask;
import android.widget.TextView;

import com.syvaza.common.HttpUtil;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsInfoLoadTask extends AsyncTask {
   final NewsInfoActivity activity;

   NewsInfoLoadTask(NewsInfoActivity activity) {
      super();
      this.activity = activity;
   }

   /**
    * All three stay null until bind is called.
    */
   TextView contentView = null;
   TextView titleView = null;
   TextView timeView= null;

   // 从服务器获取数据
   protected String fetchData(String... params) {
      // Only the first execute argument is passed to HttpUtil.fetchText.
      return HttpUtil.fetchText(params[0], true);
   }

   // 绑定内容、标题、时间控件
   void bind(TextView contentView, TextView titleView, TextView timeView) {
      this.contentView = contentView;
      this.titleView = titleView;
      this.timeView=timeView;
   }

   // 显示数据
   protected void showResult(String result) {

      try {

         // 换行标签转为换行符，再去掉其余HTML标签
         result = result.replace("</p>", "\n").replace("</P>", "\n").replace("<br>", "\n").replace("<BR>", "\n");
         // &nbsp; is removed, not turned into a space, so words joined only by it run together.
         result = result.replace("&nbsp;", "");
         // Stripping runs on the raw response before JSON parsing, so it touches every field. The
         // newline replacements come first because this pattern would otherwise delete those tags.
         // For example, "<p>A</p><b>B</b>" becomes "A\nB".
         result = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(result).replaceAll("");

         JSONObject jObj = new JSONObject(result);
         JSONArray jArray = jObj.getJSONArray("Data");
         // Only the first element of Data is used; an empty array throws JSONException and leaves
         // the views unchanged.
         JSONObject obj = jArray.getJSONObject(0);
         this.titleView.setText(obj.getString("Title"));
         String content = obj.getString("Content");
         this.timeView.setText(obj.getString("UpdateTime"));
         this.contentView.setText(content);
      } catch (JSONException e) {
         // A parse failure is only logged. Views set before the failure keep their new text.
         e.printStackTrace();
      }

   }

   @Override
   protected Object doInBackground(Object... arg0) {
      return fetchData((String[]) arg0);
   }

   @Override
   protected void onPostExecute(Object result) {
      showResult((String) result);
   }
}
