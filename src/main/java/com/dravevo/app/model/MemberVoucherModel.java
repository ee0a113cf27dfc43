/*
 * Wraps member_voucher: redeeming a voucher by tid, redeeming one by password code with captcha,
 * and a paged voucher list. Redemptions are POSTs and the list is a GET on the shared
 * BaseHttpClient, with replies handed to the listener.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 会员代金券
 */
public class MemberVoucherModel {

    private final String ACT = "member_voucher";
    private static volatile MemberVoucherModel instance = null;

    /**
     * Double-checked locking over a volatile field gives one shared instance.
     */
    public static MemberVoucherModel get() {
        if (instance == null) {
            synchronized (MemberVoucherModel.class) {
                if (instance == null) {
                    instance = new MemberVoucherModel();
                }
            }
        }
        return instance;
    }

    /**
     * Posts only the tid value to voucher_freeex.
     */
    public void voucherFreeex(String tid, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "voucher_freeex")
                .add("tid", tid)
                .post(listener);
    }

    /**
     * Paged with the fixed BaseConstant.PAGE size and the caller's curpage.
     */
    public void voucherList(String curPage, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "voucher_list")
                .add("page", BaseConstant.PAGE)
                .add("curpage", curPage)
                .get(listener);
    }

    /**
     * Same three fields as the red-packet redemption in MemberRedPackerModel, but sent to
     * member_voucher's voucher_pwex.
     */
    public void voucherPwex(String pwdCode, String captcha, String codeKey, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "voucher_pwex")
                .add("pwd_code", pwdCode)
                .add("captcha", captcha)
                .add("codekey", codeKey)
                .post(listener);
    }

}
