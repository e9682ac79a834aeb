/*
 * Handles the submit button of SendNeedDrugActivity. It disables the button, then reads, trims and
 * GB2312-encodes the title and content. If either is empty it shows a toast; otherwise it builds a
 * publish URL and starts PublishNeedDrugTask. The URL is the pubneedrug_url resource with title,
 * content and LoginActivity's static userName and passkey appended, so those must be set before a
 * submit.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syvaza.common.NetworkChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SendNeedDrugClickListener implements View.OnClickListener{
	final SendNeedDrugActivity activity;

	SendNeedDrugClickListener(SendNeedDrugActivity activity) {
		this.activity = activity;
	}
	/**
	 * Returns true on every path, and onClick ignores the result. With no network, the button is
	 * restored here, nothing is sent and this method shows no toast.
	 */
	private boolean publishNeedDrug(String title, String content) {

		NetworkChecker checker = new NetworkChecker();
		boolean canUseNet = checker.isNetworkAvailable(activity);
		if (canUseNet) {
			String baseUrl = activity.getBaseContext().getString(R.string.pubneedrug_url);
			StringBuilder builder = new StringBuilder(baseUrl);

			// Parameters are appended starting with &, so the base URL must already contain a
			// query part. Title and content arrive encoded, while userName and passkey are
			// appended as they are.
			builder.append("&title=");
			builder.append(title);
			builder.append("&content=");
			builder.append(content);
			builder.append("&userName=");
			builder.append(LoginActivity.userName);
			builder.append("&passkey=");
			builder.append(LoginActivity.passkey);
			String fetchurl = builder.toString();

			PublishNeedDrugTask fetchTask = new PublishNeedDrugTask(activity);
			fetchTask.execute(new String[] { fetchurl });
		} else {
			activity.sendButton.setText(" 提  交 ");
			activity.sendButton.setEnabled(true);
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		Button btn = (Button) v;
		btn.setText("信息提交中");
		// The button stays disabled until PublishNeedDrugTask shows its result and re-enables it,
		// or until publishNeedDrug finds no network and re-enables it at once.
		btn.setEnabled(false);

		String title = activity.titleEdit.getText().toString().trim();
		String content = activity.contentEdit.getText().toString().trim();

		try {
			// If GB2312 is unsupported, the trimmed text is kept unencoded and is sent in that
			// form.
			title = URLEncoder.encode(title, "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			content = URLEncoder.encode(content, "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Whitespace-only input was trimmed to empty, and encoding keeps an empty string empty, so
		// either case lands here.
		if (title.length() == 0 || content.length() == 0) {
			// nothing is sent, so the button must be usable again
			btn.setText(" 提  交 ");
			btn.setEnabled(true);
			Toast.makeText(activity.getApplicationContext(), "标题或内容不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {
			publishNeedDrug(title, content);
		}

	}
}
