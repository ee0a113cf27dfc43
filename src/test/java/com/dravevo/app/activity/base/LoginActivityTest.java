/*
 * Drives the login screen through its username, password and submit views, and checks the toasts,
 * whether the submit button is enabled, the application's login flag and whether the activity
 * finishes. The submit helper fills both fields and then clicks, so each call replaces whatever
 * the previous call typed. The first test covers local validation and a rejected password. The
 * second switches to registration and checks that the server's members table gains the new email.
 */
package com.dravevo.app.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private LoginActivity login;

    /**
     * Both fields are set before the click, so each call starts from exactly the given pair; an
     * empty string exercises that field's required check.
     */
    private void submit(String username, String password) {
        ((TextView) login.findViewById(R.id.usernameEditText)).setText(username);
        ((TextView) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.submitTextView).performClick();
    }

    @Test
    public void emptyFieldsAreToldUnsentAndAWrongPasswordLeavesTheUserLoggedOut() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit("", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        submit("test", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The empty-field checks only toast and never disable the button, so an enabled button
        // here means neither attempt went out.
        assertTrue("nothing was sent", login.findViewById(R.id.submitTextView).isEnabled());

        submit("test", "654321");
        // The button is disabled while the request is pending, so waiting for it to come back
        // enabled marks the reply as handled.
        assertFalse(login.findViewById(R.id.submitTextView).isEnabled());
        idleUntil(() -> login.findViewById(R.id.submitTextView).isEnabled());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.get().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNewMemberRegistersAndIsLoggedIn() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // In register mode the email becomes required, so the first submit stops at the email
        // prompt. The retry below sets only the email, reusing the username and password still in
        // their fields.
        login.findViewById(R.id.switchTextView).performClick();
        submit("newbie", "abc123");
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.emailEditText)).setText("newbie@example.com");
        login.findViewById(R.id.submitTextView).performClick();
        idleUntil(login::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BaseApplication.get().isLogin());
        // The stored member record shows that registration reached the server and was not just a
        // local login.
        assertNotNull(server.find("members", "member_email", "newbie@example.com"));
    }
}
