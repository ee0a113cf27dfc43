/*
 * Settings screen that maps each layout row to an action. The password, mobile and pay-password
 * rows go through startCheckMobile and feedback through startCheckLogin. Contact opens a chat, the
 * contract and privacy rows open BrowserActivity with a URL constant, and logout clears the stored
 * key before returning to the main screen.
 */
package com.dravevo.app.activity.mine;

import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.activity.base.BrowserActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseShared;
import com.dravevo.app.base.BaseToast;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.passwordRelativeLayout)
    private RelativeLayout passwordRelativeLayout;
    @ViewInject(R.id.feedbackRelativeLayout)
    private RelativeLayout feedbackRelativeLayout;
    @ViewInject(R.id.helpRelativeLayout)
    private RelativeLayout helpRelativeLayout;
    @ViewInject(R.id.connectRelativeLayout)
    private RelativeLayout connectRelativeLayout;

    @ViewInject(R.id.mobileRelativeLayout)
    private RelativeLayout mobileRelativeLayout;
    @ViewInject(R.id.payPassRelativeLayout)
    private RelativeLayout payPassRelativeLayout;

    @ViewInject(R.id.contractRelativeLayout)
    private RelativeLayout contractRelativeLayout;
    @ViewInject(R.id.privacyRelativeLayout)
    private RelativeLayout privacyRelativeLayout;
    @ViewInject(R.id.logoutRelativeLayout)
    private RelativeLayout logoutRelativeLayout;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "设置");
    }

    @Override
    public void initEven() {
        // These helpers receive the target activity class instead of the screen starting it
        // directly; the three account rows differ only in the class they pass.
        passwordRelativeLayout.setOnClickListener(v ->
                BaseApplication.get().startCheckMobile(getActivity(), PasswordActivity.class));
        feedbackRelativeLayout.setOnClickListener(v ->
                BaseApplication.get().startCheckLogin(getActivity(), FeedbackActivity.class));
        helpRelativeLayout.setOnClickListener(v -> {
        });
        connectRelativeLayout.setOnClickListener(v -> {
            // Opens a chat with the fixed arguments "1" and the title 官方客服.
            BaseApplication.get().startChatOnly(getActivity(), "1", "官方客服");
        });

        mobileRelativeLayout.setOnClickListener(v ->
                BaseApplication.get().startCheckMobile(getActivity(), ModifyMobileActivity.class));
        payPassRelativeLayout.setOnClickListener(v ->
                BaseApplication.get().startCheckMobile(getActivity(), PayPassActivity.class));
        logoutRelativeLayout.setOnClickListener(v -> logout());

        contractRelativeLayout.setOnClickListener(v -> {
            // BrowserActivity gets the page address under the "url" extra. The contract and
            // privacy rows differ only in which constant they pass.
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", BaseConstant.USER_CONTRACT);
            startActivity(intent);
        });
        privacyRelativeLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", BaseConstant.PRIVACY_URL);
            startActivity(intent);
        });
    }

    /**
     * Clears the key in both places this code keeps it: the HTTP client through updateKey("") and
     * shared storage under SHARED_KEY. Both happen before the screen changes.
     */
    private void logout() {
        BaseHttpClient.get().updateKey("");
        BaseToast.get().show("注销成功！");
        BaseShared.get().putString(BaseConstant.SHARED_KEY, "");
        // Starts MainActivity first, then finishes this screen through BaseApplication.
        BaseApplication.get().start(getActivity(), MainActivity.class);
        BaseApplication.get().finish(getActivity());
    }
}
