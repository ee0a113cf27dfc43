/*
 * Follows the login state across the me tab: logging in from the avatar row, logging out from
 * settings, a stored key the server rejects, and a failing member load. Login state is read back
 * through BaseApplication, BaseShared and BaseHttpClient, the same singletons the app uses. A
 * later start is simulated by initialising the HTTP client again from the stored key before
 * building a fresh MainActivity.
 */
package com.dravevo.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.mine.SettingActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseShared;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.Fail;

public class MineFragmentTest extends AppTest {

    /** The "me" tab of a new start, and the screen its avatar row opens. */
    private Intent openMineAndTapAvatar(ActivityController<MainActivity> main) {
        // setup() is called here, so the controller passed in must not have been set up yet.
        main.setup();
        main.get().findViewById(R.id.mineTextView).performClick();
        main.get().findViewById(R.id.mineRelativeLayout).performClick();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void loginFromMeThenLogoutStaysLoggedOutAfterNewStart() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        Intent intent = openMineAndTapAvatar(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity is stopped while the login screen is in front, so the later restart goes
        // through its restart path and reloads the nickname.
        main.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.usernameEditText)).setText("test");
        ((TextView) login.findViewById(R.id.passwordEditText)).setText("123456");
        login.findViewById(R.id.submitTextView).performClick();
        // The login screen finishes itself once the server answers, and this is waited for before
        // its result code is read.
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(BaseApplication.get().isLogin());

        main.restart().start().resume();
        TextView nickname = main.get().findViewById(R.id.nicknameTextView);
        idleUntil(() -> "test".equals(nickname.getText().toString()));

        main.get().findViewById(R.id.settingImageView).performClick();
        intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.logoutRelativeLayout).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // A new start reads the stored key as BaseApplication does.
        BaseHttpClient.get().init(server.url(), BaseShared.get().getString(BaseConstant.SHARED_KEY));
        // The logout has cleared the stored key, and the app reports that nobody is logged in.
        assertEquals("", BaseShared.get().getString(BaseConstant.SHARED_KEY));
        assertFalse(BaseApplication.get().isLogin());
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class);
        intent = openMineAndTapAvatar(again);
        // The nickname is read straight after setup, without waiting, and must show the logged-out
        // label.
        assertEquals("登录/注册", ((TextView) again.get().findViewById(R.id.nicknameTextView)).getText().toString());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void lostSessionClearsKeyAndOpensLogin() {
        BaseShared.get().putString(BaseConstant.SHARED_KEY, "expired");
        // The expired key is put into both the stored preferences and the HTTP client, matching
        // how a restored session starts.
        BaseHttpClient.get().updateKey("expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rejection arrives asynchronously; once it has, the session is dropped, the toast is
        // shown and the host has opened the login screen.
        idleUntil(() -> !BaseApplication.get().isLogin());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailingMemberLoadRetriesOnceAtATimeAndStopsWithThePage() {
        login("test");
        AtomicInteger calls = new AtomicInteger();
        server.on("member_index", "index", r -> {
            calls.incrementAndGet();
            throw new Fail("服务器忙");
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> calls.get() > 0);
        settle();
        // Two pause and resume rounds must not start extra retry chains next to the first one.
        main.pause().resume().pause().resume();
        idleUntil(() -> calls.get() >= 3);
        settle();
        int before = calls.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        // Two seconds after the counts settle, exactly one further call is made, which shows that
        // a single chain is retrying.
        assertEquals(before + 1, calls.get());

        main.pause().stop().destroy();
        before = calls.get();
        advance(10);
        // After destroy, no further member call may be made during advance(10).
        assertEquals(before, calls.get());
    }
}
