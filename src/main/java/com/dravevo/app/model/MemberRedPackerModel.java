/*
 * Wraps member_redpacket with two calls: a paged list read by GET and a redemption submitted by
 * POST. Both are built on the shared BaseHttpClient and answered through the listener.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 会员红包
 */
public class MemberRedPackerModel {

    private final String ACT = "member_redpacket";
    private static volatile MemberRedPackerModel instance = null;

    /**
     * Same double-checked singleton as the other models; the inner check runs under the class
     * lock.
     */
    public static MemberRedPackerModel get() {
        if (instance == null) {
            synchronized (MemberRedPackerModel.class) {
                if (instance == null) {
                    instance = new MemberRedPackerModel();
                }
            }
        }
        return instance;
    }

    /**
     * Paging follows the usual pattern here: a fixed BaseConstant.PAGE size and a caller-chosen
     * curpage string.
     */
    public void redPacketList(String curPage, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "redpacket_list")
                .add("page", BaseConstant.PAGE)
                .add("curpage", curPage)
                .get(listener);
    }

    /**
     * Sends pwd_code, captcha and codekey together in one POST to rp_pwex, so all three must be
     * filled by the caller before this call.
     */
    public void redPacketPwex(String pwdCode, String captcha, String codeKey, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "rp_pwex")
                .add("pwd_code", pwdCode)
                .add("captcha", captcha)
                .add("codekey", codeKey)
                .post(listener);
    }
}
