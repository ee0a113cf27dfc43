/*
 * Signs a member in or registers one from the same form. The isRegister flag sets the toolbar
 * title and button text, decides whether the e-mail field shows, and picks the request that submit
 * sends. Both requests share one listener. When the reply carries a key, the listener stores it,
 * passes it to the HTTP client and closes through finishOk. When the request fails or the reply
 * has no key, it enables submit again and shows the error.
 */
package com.dravevo.app.activity.base;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseShared;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.LoginModel;
import com.dravevo.app.util.JsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Log in with member name and password, or register a new member (name, password, e-mail). Either
 * way the answer's key is stored and the screen returns to the one that sent the user.
 */
@ContentView(R.layout.activity_base_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.usernameEditText)
    private AppCompatEditText usernameEditText;
    @ViewInject(R.id.passwordEditText)
    private AppCompatEditText passwordEditText;
    @ViewInject(R.id.emailEditText)
    private AppCompatEditText emailEditText;
    @ViewInject(R.id.submitTextView)
    private AppCompatTextView submitTextView;
    @ViewInject(R.id.switchTextView)
    private AppCompatTextView switchTextView;

    /**
     * False means login mode; only switchTextView flips it, and the listener reads it to choose
     * its success message.
     */
    private boolean isRegister;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "登录");
        isRegister = false;
    }

    @Override
    public void initEven() {
        submitTextView.setOnClickListener(v -> {
            if (isRegister) {
                register();
            } else {
                login();
            }
        });
        switchTextView.setOnClickListener(v -> {
            // Only the presentation changes here; the typed text stays in the fields, so switching
            // modes keeps the name and password.
            isRegister = !isRegister;
            mainToolbar.setTitle(isRegister ? "注册" : "登录");
            emailEditText.setVisibility(isRegister ? View.VISIBLE : View.GONE);
            submitTextView.setText(isRegister ? "注册" : "登录");
            switchTextView.setText(isRegister ? "已有账号？去登录" : "没有账号？去注册");
        });
    }

    private void login() {
        // The name is trimmed but the password is not, so leading or trailing spaces stay part of
        // the password.
        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(username)) {
            BaseToast.get().show("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            BaseToast.get().show("请输入密码");
            return;
        }
        BaseApplication.get().hideKeyboard(getActivity());
        // Submit stays disabled until the listener answers, so repeated taps cannot send a second
        // request; every listener path that does not close the screen enables it again.
        submitTextView.setEnabled(false);
        LoginModel.get().index(username, password, listener);
    }

    private void register() {
        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // The e-mail is trimmed like the name and is only checked for being non-empty, not for its
        // format.
        String email = emailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            BaseToast.get().show("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            BaseToast.get().show("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            BaseToast.get().show("请输入邮箱");
            return;
        }
        BaseApplication.get().hideKeyboard(getActivity());
        submitTextView.setEnabled(false);
        LoginModel.get().register(username, password, email, listener);
    }

    /**
     * Login and register answer alike: the key is kept where isLogin() and the next launch read it,
     * and handed to the HTTP client for the requests that follow.
     */
    private final BaseHttpListener listener = new BaseHttpListener() {
        @Override
        public void onSuccess(BaseBean bean) {
            String key = JsonUtil.getDatasString(bean.getDatas(), "key");
            // A reply that succeeds but carries no key is treated as bad data, not as a login.
            if (TextUtils.isEmpty(key)) {
                submitTextView.setEnabled(true);
                BaseToast.get().showDataError();
                return;
            }
            // Storing the key and updating the client both happen before finishOk, so the screen
            // returned to already sees the new key when it resumes.
            BaseShared.get().putString(BaseConstant.SHARED_KEY, key);
            BaseHttpClient.get().updateKey(key);
            BaseToast.get().show(isRegister ? "注册成功" : "登录成功");
            BaseApplication.get().finishOk(getActivity());
        }

        @Override
        public void onFailure(String errorString) {
            submitTextView.setEnabled(true);
            BaseToast.get().show(errorString);
        }
    };
}
