/*
 * Wraps the "apply_inviter" server actions through the shared BaseHttpClient. applyCheck sends a
 * GET with no parameters, and applyPost sends five form fields in one POST; both hand the caller's
 * listener to the client.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class ApplyInviterModel {

    private final String ACT = "apply_inviter";
    /**
     * Lazily created shared instance; volatile, so a thread that sees it non-null also sees a
     * fully built object.
     */
    private static volatile ApplyInviterModel instance;

    public ApplyInviterModel() {
    }

    public static ApplyInviterModel get() {
        if (instance == null) {
            synchronized (ApplyInviterModel.class) {
                if (instance == null) {
                    instance = new ApplyInviterModel();
                }
            }
        }
        return instance;
    }

    public void applyCheck(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "apply_check").get(listener);
    }

    public void applyPost(String memberTruename, String idCard, String alipay, String bankCode, String bankName, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "apply_post").add("member_truename", memberTruename).add("id_card", idCard).add("alipay", alipay).add("bank_code", bankCode).add("bank_name", bankName).post(listener);
    }
}
