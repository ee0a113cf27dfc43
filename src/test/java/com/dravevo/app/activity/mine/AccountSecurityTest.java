/*
 * Drives the account-security screens reached from settings through the app and the test server:
 * password change, pay-password change, binding and changing the mobile number, and feedback. Each
 * test logs a seed member in, opens settings through the "me" page, clicks through to the target
 * screen and then checks the screen and the server rows. Verification codes are not guessed: the
 * code helper requests one, waits for the sent toast, and then copies the matching row from the
 * server's auth_codes list into the form.
 */
package com.dravevo.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.base.BaseApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountSecurityTest extends AppTest {

    /** Logs the member in, lets the "me" page load the member and opens its settings. */
    private Activity setting(String member) {
        login(member);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the asset bean means the settings entries see a loaded member; the last test
        // checks the case without this wait.
        idleUntil(() -> BaseApplication.get().getMemberAssetBean() != null);
        return follow(main, R.id.settingImageView);
    }

    /** Clicks the view and opens the screen that it started. */
    private Activity follow(Activity from, int id) {
        from.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only the start made by its
        // own click. If the click starts nothing, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Building from the intent's own class name lets one helper open any target screen
            // with its extras. An unknown class becomes an assertion failure.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Asks for the code, then types and sends the code that the server keeps for the purpose. */
    private void code(Activity activity, String purpose, int send, int next) {
        // Resetting first stops a sent toast left from an earlier code request from satisfying the
        // wait below.
        ShadowToast.reset();
        activity.findViewById(send).performClick();
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Every code row with this purpose is typed in turn, so the last one listed is left in the
        // field. With none, the field keeps what it held before.
        for (JsonElement e : server.list("auth_codes")) {
            if (e.getAsJsonObject().get("purpose").getAsString().equals(purpose)) type(activity, R.id.codeEditText, e.getAsJsonObject().get("code").getAsString());
        }
        activity.findViewById(next).performClick();
    }

    private JsonObject member(String name) {
        return server.find("members", "member_name", name);
    }

    @Test
    public void wrongCodeIsToldThenPasswordChangeTakesEffectAtNextLogin() {
        Activity setting = setting("test");
        Activity password = follow(setting, R.id.passwordRelativeLayout);
        // For "test" the password entry opens PasswordActivity; for "demo", who has no mobile, the
        // same entry opens BindMobileActivity (next test).
        assertEquals(PasswordActivity.class, password.getClass());
        code(password, "password", R.id.sendTextView, R.id.nextTextView);
        View form = password.findViewById(R.id.passwordLinearLayout);
        // The new-password form only appears once the code has been accepted.
        idleUntil(() -> form.getVisibility() == View.VISIBLE);
        type(password, R.id.passwordEditText, "654321");
        type(password, R.id.password1EditText, "654321");
        password.findViewById(R.id.saveTextView).performClick();
        idleUntil(password::isFinishing);

        // At the next login the old password "123456" must be refused and "654321" accepted.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.usernameEditText, "test");
        type(login, R.id.passwordEditText, "123456");
        login.findViewById(R.id.submitTextView).performClick();
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.passwordEditText, "654321");
        login.findViewById(R.id.submitTextView).performClick();
        idleUntil(login::isFinishing);

        // The settings screen from the start is reused; it stays alive behind the screens opened
        // since.
        Activity payPass = follow(setting, R.id.payPassRelativeLayout);
        // A wrong code "x" shows the error toast and keeps the form hidden.
        type(payPass, R.id.codeEditText, "x");
        payPass.findViewById(R.id.nextTextView).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, payPass.findViewById(R.id.passwordLinearLayout).getVisibility());
        code(payPass, "paypwd", R.id.sendTextView, R.id.nextTextView);
        idleUntil(() -> payPass.findViewById(R.id.passwordLinearLayout).getVisibility() == View.VISIBLE);
        type(payPass, R.id.passwordEditText, "111111");
        type(payPass, R.id.password1EditText, "111111");
        payPass.findViewById(R.id.saveTextView).performClick();
        idleUntil(payPass::isFinishing);
        // The server row holds the pay password exactly as typed.
        assertEquals("111111", member("test").get("member_paypwd").getAsString());
    }

    @Test
    public void aMemberWithoutMobileBindsOneFirstThenChangesItThroughBothCodes() {
        Activity setting = setting("demo");
        Activity bind = follow(setting, R.id.passwordRelativeLayout);
        assertEquals(BindMobileActivity.class, bind.getClass());
        type(bind, R.id.mobileEditText, "13900000002");
        code(bind, "bind", R.id.sendTextView, R.id.bindTextView);
        idleUntil(bind::isFinishing);
        assertEquals("13900000002", member("demo").get("member_mobile").getAsString());

        Activity modify = follow(setting, R.id.mobileRelativeLayout);
        assertEquals(ModifyMobileActivity.class, modify.getClass());
        code(modify, "mobile", R.id.sendTextView, R.id.nextTextView);
        idleUntil(modify::isFinishing);
        // Finishing the modify screen starts a bind screen; it is built from that intent so that
        // its extras reach it.
        Intent next = shadowOf(modify).getNextStartedActivity();
        bind = Robolectric.buildActivity(BindMobileActivity.class, next).setup().get();
        type(bind, R.id.mobileEditText, "13900000003");
        code(bind, "bind", R.id.sendTextView, R.id.bindTextView);
        idleUntil(bind::isFinishing);
        assertEquals("13900000003", member("demo").get("member_mobile").getAsString());
        // The app's cached member follows the new number, not just the server row.
        assertEquals("13900000003", BaseApplication.get().getMemberBean().getUserMobile());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneIsTold() {
        Activity feedback = follow(setting("test"), R.id.feedbackRelativeLayout);
        feedback.findViewById(R.id.submitTextView).performClick();
        // This is checked without idling, because the empty text is refused before any request is
        // made.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedbackEditText, "希望增加夜间模式");
        feedback.findViewById(R.id.submitTextView).performClick();
        idleUntil(feedback::isFinishing);
        // There is exactly one row, because the refused empty feedback never reached the server.
        assertEquals(1, server.list("feedbacks").size());
        assertEquals("希望增加夜间模式", server.list("feedbacks").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("test", server.list("feedbacks").get(0).getAsJsonObject().get("member_name").getAsString());
    }

    @Test
    public void settingsOpenedBeforeTheMemberHasLoadedStillOpenThePasswordScreen() {
        login("test");
        // This screen is built directly, without MainActivity, so the member may not have loaded
        // yet.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(PasswordActivity.class, follow(setting, R.id.passwordRelativeLayout).getClass());
    }
}
