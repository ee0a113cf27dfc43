/*
 * Submits a payment for one pay_sn through member_payment's pay_new operation on the shared
 * BaseHttpClient, with the result delivered to the listener. get() hands out one lazily created
 * instance.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 会员支付
 */
public class MemberPaymentModel {

    private final String ACT = "member_payment";
    private static volatile MemberPaymentModel instance = null;

    /**
     * Double-checked locking; the volatile instance field lets the unsynchronized first check read
     * a fully built object.
     */
    public static MemberPaymentModel get() {
        if (instance == null) {
            synchronized (MemberPaymentModel.class) {
                if (instance == null) {
                    instance = new MemberPaymentModel();
                }
            }
        }
        return instance;
    }

    /**
     * All five values go out together as form fields in one POST, so the password, both balance
     * flags and payment_code reach pay_new in the same request.
     */
    public void payNew(String paySn, String password, String rcbPay, String pdPay, String paymentCode, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "pay_new")
                .add("pay_sn", paySn)
                .add("password", password)  // 支付密码
                .add("rcb_pay", rcbPay)     // 是否充值卡支付
                .add("pd_pay", pdPay)       // 是否预存款支付
                .add("payment_code", paymentCode)  // 支付方式
                .post(listener);
    }

}
