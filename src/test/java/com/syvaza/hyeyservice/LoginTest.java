/*
 * Tests for the login screen and where a login leads. They cover which menu each user group gets,
 * empty-field, wrong-password and offline attempts, and the remembered name. They also cover the
 * saved password and auto-login flag in the user_info preferences, and the short MD5 form of the
 * password. menuOf reads the class name from the intent login returns, so it also proves that the
 * login succeeded. The stub's users all share password 123456, and the tests type a different one
 * only to force a failure.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvaza.common.AppGlobals;
import com.syvaza.common.Md5Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends StubTest {

    static String menuOf(String user) {
        return login(user, "123456").getComponent().getClassName();
    }

    @Test
    public void goodLoginOpensTheMemberMenuAndStartsTheNoticePoll() {
        // Clearing the flag lets this login start the notice poll afresh. The test then waits for
        // exactly one notification to be posted.
        AppGlobals.pushServiceStarted = false;
        assertEquals(MserviceActivityNew.class.getName(), menuOf("store1"));
        assertEquals("store1", LoginActivity.userName);
        assertEquals("登录成功！", toast());
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notices).size() == 1);
    }

    @Test
    public void theMenuFollowsTheUsersGroup() {
        assertEquals(SalerMainActivity.class.getName(), menuOf("saler1"));
        assertEquals(MserviceFactoryActivityNew.class.getName(), menuOf("factory1"));
        assertEquals(MserviceFactoryActivityNew.class.getName(), menuOf("factory2"));
    }

    @Test
    public void emptyFieldsOrAWrongPasswordDoNotLogIn() {
        // Only the user name is filled, so the empty-field check refuses without a request and
        // leaves the button enabled.
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.edtUserName, "store1");
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("用户名及密码不能为空！", toast());
        assertTrue(screen.findViewById(R.id.btnLogin).isEnabled());

        type(screen, R.id.edtpwd, "654321");
        screen.findViewById(R.id.btnLogin).performClick();
        // The button is disabled while a login request runs, so its return marks the end of the
        // failed attempt.
        waitFor(() -> screen.findViewById(R.id.btnLogin).isEnabled());
        assertEquals("登录失败！用户名或密码错误！", toast());
        assertNull(started(screen));
        // A failed login leaves the passkey empty, and no menu is started.
        assertEquals("", LoginActivity.passkey);

        network(false); // no login: the dialog offers the settings and the button comes back
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("网络状态", shadowOf(dialog()).getTitle().toString());
        assertTrue(screen.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void rememberedChoicesAreRestoredAndAutoLoginLogsInAtOnce() {
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.edtUserName, "saler1");
        type(screen, R.id.edtpwd, "123456");
        ((CheckBox) screen.findViewById(R.id.ckbUserName)).setChecked(true);
        screen.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> started(screen) != null);

        // A fresh screen restores the name alone. The password was not remembered, so its field is
        // empty and its box unchecked.
        LoginActivity again = open(LoginActivity.class);
        assertEquals("saler1", ((EditText) again.findViewById(R.id.edtUserName)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.edtpwd)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.ckbpwd)).isChecked());

        ((CheckBox) again.findViewById(R.id.ckbpwd)).setChecked(true);
        ((CheckBox) again.findViewById(R.id.ckbautologin)).setChecked(true);
        type(again, R.id.edtpwd, "123456");
        again.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> started(again) != null);
        // With remember-password and auto-login ticked, the password and the flag are stored in
        // user_info.
        SharedPreferences saved = again.getSharedPreferences("user_info", 0);
        assertEquals("123456", saved.getString("password", ""));
        assertTrue(saved.getBoolean("autologin", false));

        // A third screen opened with autologin saved starts the saler's menu by itself, without
        // any button press.
        LoginActivity auto = open(LoginActivity.class);
        waitFor(() -> shadowOf(auto).peekNextStartedActivity() != null);
        Intent menu = started(auto);
        assertEquals(SalerMainActivity.class.getName(), menu.getComponent().getClassName());
    }

    @Test
    public void thePasswordGoesOutAsTheSixteenCharacterMd5() {
        // With false the digest is the 16 hex characters at offsets 8 to 23 of the full
        // 32-character MD5, as the two expected strings show.
        assertEquals("49ba59abbe56e057", Md5Util.digestHex("123456", false));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.digestHex("123456", true));
    }
}
