/*
 * Forwards clicks to LoginActivity.login, casting the clicked view to Button, so it must be
 * attached to a Button.
 */
package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

class LoginButtonClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;
	
	LoginButtonClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onClick(View v) {
		loginActivity.login((Button)v);
	}
}
