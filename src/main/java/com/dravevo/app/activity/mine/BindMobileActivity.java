/*
 * Binds a mobile number to the signed-in member using two server calls. send() asks for a code for
 * the typed number, and bind() submits the typed code. The number is stored in the mobile field
 * only when the code request succeeds. bind() therefore refuses to run until a send has succeeded,
 * and the number it writes into the cached member bean is that stored one, not whatever the field
 * holds now. On success the screen closes through finishOk.
 */
package com.dravevo.app.activity.mine;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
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
 * Bind a mobile: a code is sent to the entered number, then the number is bound with that code.
 */
@ContentView(R.layout.activity_mine_bind_mobile)
public class BindMobileActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.mobileEditText)
    private AppCompatEditText mobileEditText;
    @ViewInject(R.id.sendTextView)
    private AppCompatTextView sendTextView;
    @ViewInject(R.id.codeEditText)
    private AppCompatEditText codeEditText;
    @ViewInject(R.id.bindTextView)
    private AppCompatTextView bindTextView;

    /**
     * The number the code was sent to; it is the one that gets bound.
     */
    private String mobile;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "绑定手机");
        // Starts empty so that bind() can tell no code has been sent yet.
        mobile = "";
    }

    @Override
    public void initEven() {
        sendTextView.setOnClickListener(v -> send());
        bindTextView.setOnClickListener(v -> bind());
    }

    private void send() {
        String number = mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            BaseToast.get().show("请输入手机号");
            return;
        }
        MemberAccountModel.get().bindMobileSetup1(number, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // This is the only place the number is recorded. Editing the number field after
                // sending does not change what bind() stores locally, because bindMobileSetup2 is
                // given only the code.
                mobile = number;
                BaseToast.get().show("验证码已发送");
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    private void bind() {
        String code = codeEditText.getText().toString().trim();
        // The mobile check runs before the code check, so with both empty the user is told to get
        // a code first.
        if (TextUtils.isEmpty(mobile)) {
            BaseToast.get().show("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            BaseToast.get().show("请输入验证码");
            return;
        }
        BaseApplication.get().hideKeyboard(getActivity());
        MemberAccountModel.get().bindMobileSetup2(code, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // With no cached member the local state is left as it is, and the toast and close
                // still happen.
                if (BaseApplication.get().getMemberBean() != null) {
                    BaseApplication.get().getMemberBean().setMobielState(true);
                    BaseApplication.get().getMemberBean().setUserMobile(mobile);
                }
                BaseToast.get().show("绑定成功");
                BaseApplication.get().finishOk(getActivity());
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }
}
