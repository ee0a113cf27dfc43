/*
 * Handles the first half of changing the bound mobile: the member proves they hold the current
 * number before binding a new one. send() chains two requests, getting a code key and then calling
 * step 2 with that key, which has a code sent to the bound number. check() submits the typed code
 * as step 3 and, on success, moves on to the binding screen and closes itself. check() does not
 * require send() to have been tapped; accepting the code is left to the server.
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
import com.dravevo.app.model.SeccodeModel;
import com.dravevo.app.util.JsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Change the bound mobile: the old one is checked by a code (steps 2 and 3), then the new one is
 * bound on BindMobileActivity.
 */
@ContentView(R.layout.activity_mine_modify_mobile)
public class ModifyMobileActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.mobileTextView)
    private AppCompatTextView mobileTextView;
    @ViewInject(R.id.codeEditText)
    private AppCompatEditText codeEditText;
    @ViewInject(R.id.sendTextView)
    private AppCompatTextView sendTextView;
    @ViewInject(R.id.nextTextView)
    private AppCompatTextView nextTextView;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "修改手机号");
        // With no cached member the hint keeps whatever text the layout gives it.
        if (BaseApplication.get().getMemberBean() != null) {
            mobileTextView.setText("验证码将发送至已绑定手机：" + BaseApplication.get().getMemberBean().getUserMobile());
        }
    }

    @Override
    public void initEven() {
        sendTextView.setOnClickListener(v -> send());
        nextTextView.setOnClickListener(v -> check());
    }

    /**
     * Step 2 takes a code key, so one is asked for first.
     */
    private void send() {
        SeccodeModel.get().makeCodeKey(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The key from the first reply goes straight into step 2. If getting the key
                // fails, step 2 is never called and only the error is shown.
                String codekey = JsonUtil.getDatasString(bean.getDatas(), "codekey");
                MemberAccountModel.get().modifyMobileStep2(codekey, new BaseHttpListener() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        BaseToast.get().show("验证码已发送");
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

    private void check() {
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            BaseToast.get().show("请输入验证码");
            return;
        }
        // The keyboard is hidden only after the empty check passes.
        BaseApplication.get().hideKeyboard(getActivity());
        MemberAccountModel.get().modifyMobileStep3(code, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The binding screen is opened before this one finishes, so going back from
                // binding does not return to the code step.
                BaseApplication.get().start(getActivity(), BindMobileActivity.class);
                BaseApplication.get().finish(getActivity());
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }
}
