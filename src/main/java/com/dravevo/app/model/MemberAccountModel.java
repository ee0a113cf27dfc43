/*
 * Builds account requests for mobile binding, login and pay password changes, mobile changes and
 * pay password checks. Every method chains BaseHttpClient.get(), ready with ACT and an operation
 * name, optional add calls, and then get or post with the caller's listener. No state is kept
 * between calls, so nothing here enforces the numbered step order; each step is an independent
 * request and the caller does the sequencing.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberAccountModel {

    private final String ACT = "member_account";

    private static volatile MemberAccountModel instance;

    /**
     * Same double-checked, volatile lazy singleton as the other models: the lock is taken only
     * while instance is still null.
     */
    public static MemberAccountModel get() {
        if (instance == null) {
            synchronized (MemberAccountModel.class) {
                if (instance == null) {
                    instance = new MemberAccountModel();
                }
            }
        }
        return instance;
    }

    public void getMobileInfo(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_mobile_info")
                .post(listener);
    }

    /**
     * One of the two calls in this class that end with get instead of post; the other is
     * modifyPasswordSetup4.
     */
    public void getPayPwdInfo(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_paypwd_info")
                .get(listener);
    }

    /**
     * captcha and codekey are always added with empty values, so the request carries both fields
     * although the method takes only the mobile number.
     */
    public void bindMobileSetup1(String mobile, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"bind_mobile_step1")
                .add("mobile",mobile)
                .add("captcha","")
                .add("codekey","")
                .post(listener);
    }

    public void bindMobileSetup2(String auth_code, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"bind_mobile_step2")
                .add("auth_code",auth_code)
                .post(listener);
    }

    /**
     * Takes no input; nothing from earlier steps is carried in this object, so the listener is the
     * only output.
     */
    public void modifyPasswordSetup2(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_password_step2")
                .post(listener);
    }

    public void modifyPasswordSetup3(String auth_code, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_password_step3")
                .add("auth_code",auth_code)
                .post(listener);
    }

    public void modifyPasswordSetup4(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_password_step4")
                .get(listener);
    }

    /**
     * The single argument goes out as both password and password1, so the two fields this client
     * sends can never differ.
     */
    public void modifyPasswordSetup5(String password, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_password_step5")
                .add("password",password)
                .add("password1",password)
                .post(listener);
    }

    public void modifyPayPassSetup2(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_paypwd_step2")
                .post(listener);
    }

    public void modifyPayPassSetup3(String auth_code, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_paypwd_step3")
                .add("auth_code",auth_code)
                .post(listener);
    }

    public void modifyPayPassSetup4(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_paypwd_step4")
                .post(listener);
    }

    /**
     * Same double-field pattern as modifyPasswordSetup5, but under the pay-password operation
     * group.
     */
    public void modifyPayPassSetup5(String password, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_paypwd_step5")
                .add("password",password)
                .add("password1",password)
                .post(listener);
    }

    /**
     * Different from MemberBuyModel.checkPdPwd: this one goes to the account group and also sends
     * empty captcha and codekey fields.
     */
    public void checkPayPwd(String password,BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"check_paypwd")
                .add("password",password)
                .add("captcha","")
                .add("codekey","")
                .post(listener);
    }

    /**
     * Here codekey comes from the caller while captcha stays empty, the reverse of checkPayPwd,
     * which sends both empty.
     */
    public void modifyMobileStep2(String codekey, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_mobile_step2")
                .add("codekey",codekey)
                .add("captcha","")
                .post(listener);
    }

    public void modifyMobileStep3(String auth_code, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"modify_mobile_step3")
                .add("auth_code",auth_code)
                .post(listener);
    }
}
