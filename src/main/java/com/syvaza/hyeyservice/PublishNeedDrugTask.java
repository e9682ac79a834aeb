/*
 * Sends a need-drug publish request off the UI thread and reports the outcome on
 * SendNeedDrugActivity. doInBackground fetches the text at the first URL given to execute.
 * onPostExecute parses that text as JSON, re-enables the activity's send button and shows a
 * success or failure toast based on StateCode.
 */
package com.syvaza.hyeyservice;

import android.os.AsyncTask;
import android.widget.Toast;

import com.syvaza.common.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PublishNeedDrugTask extends AsyncTask{
	final SendNeedDrugActivity activity;

	PublishNeedDrugTask(SendNeedDrugActivity context) {
		this.activity = context;
	}
	protected String fetch(String... urls) {
		return HttpUtil.fetchText(urls[0], true);
	}
	
	// 发布结果
	protected void showPublishResult(String content) {
		// The button is restored before parsing, so it is usable again even when the reply is not
		// valid JSON and no toast appears.
		activity.sendButton.setText(" 提  交 ");
		activity.sendButton.setEnabled(true);

		try {
			JSONObject p = new JSONObject(content);
			// StateCode 0 means success, and any other value, such as 3, gives the failure toast.
			// A missing StateCode or ErrorMessage throws JSONException, which only prints a stack
			// trace.
			int stateCode = p.getInt("StateCode");
			p.getString("ErrorMessage");

			if (stateCode == 0) {
				Toast.makeText(activity.getApplicationContext(), "发布成功！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), "发布失败！",
						Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	protected Object doInBackground(Object... params) {
		// SendNeedDrugClickListener passes a String[] to execute, so this cast holds for that
		// caller.
		return fetch((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showPublishResult((String)result);
	}

}
