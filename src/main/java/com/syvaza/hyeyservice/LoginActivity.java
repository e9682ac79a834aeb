/*
 * Login screen. It checks that the user name and password are not empty, hashes the password and
 * starts a LoginTask whose URL also carries SIM-derived details. The static fields hold values
 * that other screens read to build authenticated requests; this class never assigns them beyond
 * their initial values. On creation, saved preferences refill the form, and if auto-login was
 * saved, login runs at once with the restored fields.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.syvaza.common.Md5Util;
import com.syvaza.common.NetworkChecker;
import com.syvaza.common.SimInfo;

public class LoginActivity extends Activity {

	/**
	 * These are shared by every screen that builds a URL with userName and passkey; they start
	 * empty, and the ints start at zero.
	 */
	public static String userName = "";
	public static String passkey = "";
	public static int groupId = 0;
	public static int loginFlag = 0;

	Button loginButton = null;
	Button cancelButton = null;
	EditText userNameEdit = null;
	EditText pwdEdit = null;
	CheckBox saveUserCheck = null;
	CheckBox savePwdCheck = null;
	CheckBox autoLoginCheck = null;
	
	// 绑定按钮点击事件
	private void bindButtons() {
		cancelButton.setOnClickListener(new LoginCloseListener(this));
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
	}

	// 处理登录事件
	final void login(Button buttonLogin) {

		// The button is disabled first so repeated taps cannot start a second login while one is
		// pending; the empty-input branch below re-enables it.
		buttonLogin.setText("登录中");
		buttonLogin.setEnabled(false);
		String userName = userNameEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();

		// Both inputs are trimmed first, so entries made only of whitespace count as empty and no
		// request is sent.
		if (userName.length() == 0 || pwd.length() == 0) {
			Toast.makeText(getApplicationContext(), "用户名及密码不能为空！",
					Toast.LENGTH_SHORT).show();
			buttonLogin.setText("登录");
			buttonLogin.setEnabled(true);
			return;
		}

		// The three checkbox states go to doLogin, which passes them with the plain password to
		// LoginTask.
		doLogin(userName, pwd, saveUserCheck.isChecked(),
				savePwdCheck.isChecked(), autoLoginCheck.isChecked());
	}

	// 调用后台处理登录
	private boolean doLogin(String userName, String pwd, boolean bSaveUserName,
			boolean bSavePwd, boolean bAutoLogin) {
		// Only the hex digest from Md5Util goes into the URL's password parameter; the plain
		// password is handed to LoginTask separately.
		String pwdDigest = Md5Util.digestHex(pwd, false);

		if (new NetworkChecker().isNetworkAvailable(this)) {
			// This default is kept if reading the SIM serial throws; the exception is ignored so
			// login still proceeds.
			String iccid = "can not get ICcid";
			
			try {
				iccid = SimInfo.getSimSerialNumber(getBaseContext());
			} catch (Exception e) {
				
			}

			String strUrl = getBaseContext().getString(R.string.Login_url)
					+ "&userName=" + userName + "&password=" + pwdDigest 
					+ "&mobile=" + SimInfo.getSubscriberIdWithCarrier(getBaseContext()) 
					+ "&phoneNumber=" + SimInfo.getLine1Number(getBaseContext())
					+ "&ICcid=" + iccid;

			LoginTask loginTask = new LoginTask(this);
			loginTask.setLoginParams(userName, pwd, bSaveUserName, bSavePwd, bAutoLogin);
			loginTask.execute(strUrl);
		} else {
			loginButton.setText("登录");
			loginButton.setEnabled(true);
		}

		// This method always returns true, and login ignores the result.
		return true;
	}

	/**
	 * Reads the user_info preferences and applies each saved value only when its flag is set, so a
	 * stored password is filled in only when savepwd is true.
	 */
	private void restoreSettings() {
		SharedPreferences userinfo = getSharedPreferences("user_info",
				MODE_PRIVATE);
		String username = userinfo.getString("username", "");
		String pwd = userinfo.getString("password", "");
		boolean bSaveuserName = userinfo.getBoolean("saveusername", false);
		boolean bSavePwd = userinfo.getBoolean("savepwd", false);
		boolean bAutoLogin = userinfo.getBoolean("autologin", false);

		if (bSaveuserName) {
			userNameEdit.setText(username);
			saveUserCheck.setChecked(bSaveuserName);
		}

		if (bSavePwd) {
			pwdEdit.setText(pwd);
			savePwdCheck.setChecked(bSavePwd);
		}

		// Auto-login calls login after the fields were filled above, so it submits the restored
		// name and password; if either was not saved, the empty-input check stops it.
		if (bAutoLogin) {
			autoLoginCheck.setChecked(bAutoLogin);
			login(loginButton);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		loginButton = (Button) findViewById(R.id.btnLogin);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		userNameEdit = (EditText) findViewById(R.id.edtUserName);
		pwdEdit = (EditText) findViewById(R.id.edtpwd);
		saveUserCheck = (CheckBox) findViewById(R.id.ckbUserName);
		savePwdCheck = (CheckBox) findViewById(R.id.ckbpwd);
		autoLoginCheck = (CheckBox) findViewById(R.id.ckbautologin);

		bindButtons();

		// This must follow the view lookups and button binding, because auto-login reads the
		// fields and changes the login button.
		restoreSettings();
	}

}
