/*
 * Changes the login password in one screen with two panels: a code panel, then a password panel.
 * Each server request goes through a protected step method, and the title comes from title(). A
 * subclass can override these to target other requests while keeping the same view logic. Tapping
 * send runs step2. Next runs step3 with the typed code and then step4, and only when both succeed
 * does the password panel replace the code panel. Save checks both entries, runs step5 and closes
 * on success.
 */
package com.dravevo.app.activity.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.MemberAccountModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Change the login password: a code goes to the bound mobile (step 2), the code is checked (steps
 * 3 and 4), then the new password, entered twice, is set (step 5).
 */
@ContentView(R.layout.activity_mine_password)
public class PasswordActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.codeLinearLayout)
    private LinearLayoutCompat codeLinearLayout;
    @ViewInject(R.id.mobileTextView)
    private AppCompatTextView mobileTextView;
    @ViewInject(R.id.codeEditText)
    private AppCompatEditText codeEditText;
    @ViewInject(R.id.sendTextView)
    private AppCompatTextView sendTextView;
    @ViewInject(R.id.nextTextView)
    private AppCompatTextView nextTextView;

    @ViewInject(R.id.passwordLinearLayout)
    private LinearLayoutCompat passwordLinearLayout;
    @ViewInject(R.id.passwordEditText)
    private AppCompatEditText passwordEditText;
    @ViewInject(R.id.password1EditText)
    private AppCompatEditText password1EditText;
    @ViewInject(R.id.saveTextView)
    private AppCompatTextView saveTextView;

    @Override
    public void initData() {
        // title() is overridable, so a subclass's title is the one shown.
        setToolbar(mainToolbar, title());
        if (BaseApplication.get().getMemberBean() != null) {
            // Without a cached member the hint text stays as the layout defines it.
            mobileTextView.setText("验证码将发送至已绑定手机：" + BaseApplication.get().getMemberBean().getUserMobile());
        }
    }

    @Override
    public void initEven() {
        // The send listener is built here, so an override of step2 only chooses which request
        // sends the code.
        sendTextView.setOnClickListener(v -> step2(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                BaseToast.get().show("验证码已发送");
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        }));
        nextTextView.setOnClickListener(v -> check());
        saveTextView.setOnClickListener(v -> save());
    }

    /**
     * The step methods pass the caller's listener to the model unchanged, so all toasts and panel
     * changes stay in this class.
     */
    protected String title() {
        return "修改登录密码";
    }

    protected void step2(BaseHttpListener listener) {
        MemberAccountModel.get().modifyPasswordSetup2(listener);
    }

    protected void step3(String code, BaseHttpListener listener) {
        MemberAccountModel.get().modifyPasswordSetup3(code, listener);
    }

    protected void step4(BaseHttpListener listener) {
        MemberAccountModel.get().modifyPasswordSetup4(listener);
    }

    protected void step5(String password, BaseHttpListener listener) {
        MemberAccountModel.get().modifyPasswordSetup5(password, listener);
    }

    private void check() {
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            BaseToast.get().show("请输入验证码");
            return;
        }
        // step4 is called only after step3 succeeds. A failure in either one shows the server
        // message and leaves the code panel in place for another try.
        step3(code, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                step4(new BaseHttpListener() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // This is the only place the panels switch, so save() can only be reached
                        // after the code has passed both checks.
                        codeLinearLayout.setVisibility(View.GONE);
                        passwordLinearLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String errorString) {
                        BaseToast.get().show(errorString);
                    }
                });
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    private void save() {
        // Unlike the code, the passwords are not trimmed, so leading or trailing spaces count
        // toward both the value and the match.
        String password = passwordEditText.getText().toString();
        String password1 = password1EditText.getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password1)) {
            // The first field's hint serves as the empty message, even when only the confirmation
            // field is empty.
            BaseToast.get().show(passwordEditText.getHint().toString());
            return;
        }
        // The model sends one value as both password and password1, so they are compared here.
        if (!password.equals(password1)) {
            BaseToast.get().show("两次输入的密码不一致");
            return;
        }
        // The request is sent only after both checks pass, so a mismatch never reaches step5.
        BaseApplication.get().hideKeyboard(getActivity());
        step5(password, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                BaseToast.get().show("修改成功");
                BaseApplication.get().finishOk(getActivity());
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }
}
