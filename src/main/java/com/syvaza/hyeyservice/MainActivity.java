/*
 * Home screen: it shows a news list, menu buttons and the saved user name, and handles exit on
 * back. The first page of news comes from the static launchData, taken from the launching intent's
 * data extra, and showNews parses it into row maps for a NewsAdapter. Refresh and load-more fetch
 * pages through NewsTask instead. The first back press sets exitPending and posts a delayed
 * message to exitHandler; a back press while exitPending is set cancels notification 0, goes to
 * the home screen and ends the process.
 */
package com.syvaza.hyeyservice;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaza.common.BaseActivity;
import com.syvaza.common.NetworkChecker;
import com.syvaza.common.NewsAdapter;
import com.syvaza.common.RefMoreListView;
import com.syvaza.common.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TaskCallback {

	RefMoreListView newsList;
	ArrayList dataList;
	LinearLayout bottomLayout;
	NewsAdapter newsAdapter;

	Button logoutButton;
	TextView usernameText;
	/**
	 * Because it is static, the value outlives this activity instance; it is read from the intent
	 * only while it still equals the empty string.
	 */
	static String launchData = "";
	int pageNum = 1;
	/**
	 * This size is passed to the list in onCreate together with this activity as its callback.
	 */
	int pageSize = 10;
	/**
	 * The first back press sets this flag; while it is true, the next back press exits.
	 */
	boolean exitPending = false;

	Handler exitHandler = new MainHandler(this);

	private void showNews(String result) {
		// A fresh list replaces the previous one on each call; if parsing fails partway, the rows
		// added before the failure are still shown.
		dataList = new ArrayList();

		try {
			JSONObject jo = new JSONObject(result);
			// The result must be an object whose Data array holds one article per entry; a missing
			// key throws JSONException, which is caught below.
			JSONArray jsonArray = jo.getJSONArray("Data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject tmp_jo = (JSONObject) jsonArray.opt(i);
				Map map = new HashMap();

				map.put("img", tmp_jo.getString("DefaultPicUrl"));
				String title = tmp_jo.getString("Title").replace("&nbsp;", " ");
				// A title longer than 11 characters is cut to 11 and given three dots; for
				// example, a 15-character title shows 11 characters plus the dots, 14 in all.
				if (title.length() > 11) {
					title = title.substring(0, 11) + "...";
				}
				map.put("title", title);
				// The content always gets three dots appended, whatever its length.
				map.put("info", tmp_jo.getString("Content") + "...");
				// The id goes into the row map but is not among the keys bound to views below.
				map.put("id", tmp_jo.getString("ArticleId"));

				dataList.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The key array and the view id array pair up by position: img with img_news, title with
		// title_news and info with info_news.
		newsAdapter = new NewsAdapter(this, dataList, R.layout.newslayout,
				new String[] { "img", "title", "info" }, // 与下面数组元素要一一对应
				new int[] { R.id.img_news, R.id.title_news, R.id.info_news });

		newsList.setAdapter(newsAdapter);
		newsList.setOnItemClickListener(new MainNewsItemClickListener(this));
	}

	private void bindMainButtons() {
		
		Button btnMember = (Button) findViewById(R.id.btn_memberservice);
		btnMember.setOnClickListener(new MainLoginClickListener(this));

		Button btnTopSales = (Button) findViewById(R.id.btn_topsales);
		btnTopSales.setOnClickListener(new MainTopsalesClickListener(this));

		Button btnSearchDrugs = (Button) findViewById(R.id.btn_searchdrugs);
		btnSearchDrugs.setOnClickListener(new MainSearchClickListener(this));
		
		logoutButton = (Button) findViewById(R.id.btn_logout_main);
		logoutButton.setOnClickListener(new MainLogoutClickListener(this));		
	}

	private void showUser() {
		SharedPreferences userinfo = getSharedPreferences("user_info", MODE_PRIVATE);
		String username = userinfo.getString("username", "");
		boolean autoLogin = userinfo.getBoolean("autologin", false);
		
		usernameText = (TextView) findViewById(R.id.tv_username_main);
		// The name and the logout button are shown only when auto-login is saved; otherwise both
		// are hidden.
		if (autoLogin) {
			usernameText.setText(username);
		} else {
			usernameText.setVisibility(View.GONE);
			logoutButton.setVisibility(View.GONE);
		}
	}
	
	final void logout() {
		// Clearing autologin stops the next LoginActivity from logging in automatically and makes
		// showUser hide the name next time; commit writes the change synchronously.
		getSharedPreferences("user_info", MODE_PRIVATE).edit().putBoolean("autologin", false).commit();
		usernameText.setVisibility(View.GONE);
		logoutButton.setVisibility(View.GONE);
		Toast.makeText(getApplicationContext(), "注销成功！",	Toast.LENGTH_SHORT).show();
	}
	
	private void loadNews() {
		String strUrl = getString(R.string.GetHyNewsList_url) + "&page="
				+ pageNum;

		Log.v("msg", strUrl);		
		
		NewsTask newsTask = new NewsTask(this);
		newsTask.bindView(this, newsList);
		newsTask.execute(strUrl);
	}

	@Override
	public void onRefresh() {
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum = 1;
			loadNews();
		}
	}

	@Override
	public void onLoadMore() {
		if (new NetworkChecker().isNetworkAvailable(this)) {
			pageNum++;
			loadNews();
		}
	}

	public void handleBack() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(getApplicationContext(), "再按一次退出掌上示例医药！",
					Toast.LENGTH_SHORT).show();
			// The message goes to exitHandler after 2000 ms, which sets the length of the window
			// for the second press.
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// 取消 id 为 0 的通知
			NotificationManager notificationManager = (NotificationManager) getApplicationContext()
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(0);

			// The home intent is started before System.exit so the home screen is shown as the
			// process ends.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);

			System.exit(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (launchData.equals("")) {
			launchData = getIntent().getStringExtra("data");
		}
		newsList = (RefMoreListView) findViewById(R.id.lvnews);
		newsList.setOnRefreshListener(this, pageSize);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);

		bindMainButtons();
		showUser();
		// Offline, showNews is skipped, so the list is left without an adapter.
		if (new NetworkChecker().isNetworkAvailable(this)) {
			showNews(launchData);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, handleBack runs and the superclass is skipped, so its default back handling
		// does not run from here; other keys go to the superclass.
		boolean bResult = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		} else {
			bResult = super.onKeyDown(keyCode, event);
		}

		return bResult;
	}

}
