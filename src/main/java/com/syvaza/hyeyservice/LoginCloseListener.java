/*
 * Click handler that finishes LoginActivity, closing the login screen without attempting a login.
 */
package com.syvaza.hyeyservice;

import android.view.View;

class LoginCloseListener implements View.OnClickListener {
	final LoginActivity loginActivity;
	
	LoginCloseListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.finish();
	}
}
