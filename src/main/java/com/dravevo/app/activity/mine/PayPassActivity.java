/*
 * Reuses PasswordActivity's whole flow and view handling with its own layout and title. It changes
 * only which payment-password request each step sends. Its layout must contain every view id that
 * PasswordActivity injects, or those fields stay unset.
 */
package com.dravevo.app.activity.mine;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.model.MemberAccountModel;

import org.xutils.view.annotation.ContentView;

/**
 * Set or change the payment password: the same steps as the login password, through the
 * payment-password ops.
 */
@ContentView(R.layout.activity_mine_pay_pass)
public class PayPassActivity extends PasswordActivity {

    @Override
    protected String title() {
        return "设置支付密码";
    }

    @Override
    protected void step2(BaseHttpListener listener) {
        MemberAccountModel.get().modifyPayPassSetup2(listener);
    }

    @Override
    protected void step3(String code, BaseHttpListener listener) {
        MemberAccountModel.get().modifyPayPassSetup3(code, listener);
    }

    @Override
    protected void step4(BaseHttpListener listener) {
        MemberAccountModel.get().modifyPayPassSetup4(listener);
    }

    @Override
    protected void step5(String password, BaseHttpListener listener) {
        MemberAccountModel.get().modifyPayPassSetup5(password, listener);
    }
}
