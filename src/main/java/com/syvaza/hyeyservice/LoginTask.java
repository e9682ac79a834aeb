/*
 * Sends the login request in the background and reads the JSON reply on the UI thread.
 * setLoginParams must be called before execute, because the stored credentials and checkbox flags
 * are only used when the reply arrives. On success it saves preferences, writes the session into
 * LoginActivity's static fields, starts push notifications and opens a home screen chosen by
 * GroupId.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvaza.common.HttpUtil;
import com.syvaza.common.PushNotifier;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<String, Object, String> {
	final LoginActivity loginActivity;
	
	String username;
	String password;
	boolean saveUsername;
	boolean savePassword;
	boolean autoLogin;
	
	LoginTask(LoginActivity loginActivity) {
		super();
		this.loginActivity = loginActivity;
	}

	protected String requestData(String... params) {
		return HttpUtil.fetchText(params[0], true);
	}

	protected void onLoginResult(String result) {
		// The button is re-enabled first, so the user can retry after any outcome, including a
		// parse failure.
		loginActivity.loginButton.setText("登  录");
		loginActivity.loginButton.setEnabled(true);
		
		try {
			JSONObject root = new JSONObject(result);
			// All fields are read before StateCode is checked, so a reply missing any of them
			// lands in the JSONException branch with the generic failure toast.
			int StateCode = root.getInt("StateCode");
			String PassKey = root.getString("PassKey");
			int GroupId = root.getInt("GroupId");
			int ControlCt = root.getInt("ControlCT");
			
			String msg = root.getString("ErrorMessage");
			if (StateCode == 0) {
				SharedPreferences userInfo = loginActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				
				userInfo.edit().putBoolean("saveusername", saveUsername)
						.commit();
				userInfo.edit().putBoolean("savepwd", savePassword)
						.commit();
				if (saveUsername)	
					userInfo.edit().putString("username", username)
							.commit();
				// The password is stored only when both save options are on, and autologin only
				// when all three are. Saving the password without the username stores neither and
				// records autologin as false.
				if ((savePassword) && (saveUsername))
					userInfo.edit().putString("password", password)
							.commit();
				userInfo.edit().putBoolean("autologin", (savePassword) && (saveUsername) && (autoLogin))
						.commit();
				
				LoginActivity.userName = username;
				LoginActivity.passkey = PassKey;
				LoginActivity.groupId = GroupId;
				LoginActivity.loginFlag = ControlCt;
				Toast.makeText(loginActivity.getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT).show();
			      
				PushNotifier push = new PushNotifier();
				push.start(loginActivity.getBaseContext());
				Intent mainIntent;
				
				// GroupId 26 switches the target to SalerMainActivity, and 7 or 8 switches it to
				// MserviceFactoryActivityNew; both checks cannot match at once.
				mainIntent = new Intent(loginActivity, MserviceActivityNew.class);
				
				if (GroupId==26)
					mainIntent = new Intent(loginActivity, SalerMainActivity.class);
				
				if (GroupId==7||GroupId==8){
					mainIntent = new Intent(loginActivity, MserviceFactoryActivityNew.class);
				}  
				loginActivity.startActivity(mainIntent);		
								
				loginActivity.finish();
			} else {
				Toast.makeText(loginActivity.getApplicationContext(), "登录失败！"+msg+"！", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(loginActivity.getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setLoginParams(String username, String password, boolean saveUsername, boolean savePassword, boolean autoLogin) {
		this.username = username;
		this.password = password;
		this.saveUsername = saveUsername;
		this.savePassword = savePassword;
		this.autoLogin = autoLogin;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onLoginResult(result);
	}
}
