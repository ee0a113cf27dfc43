/*
 * Builds invite requests: a cash list, and two paged lists, inviteone and invitetwo, that send
 * BaseConstant.PAGE and the caller's curPage with get. The two paged methods differ only in their
 * operation names.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberInviteModel {

    private final String ACT = "member_invite";

    private static volatile MemberInviteModel instance;

    /**
     * Double-checked, volatile lazy singleton.
     */
    public static MemberInviteModel get() {
        if (instance == null) {
            synchronized (MemberInviteModel.class) {
                if (instance == null) {
                    instance = new MemberInviteModel();
                }
            }
        }
        return instance;
    }

    /**
     * Takes no input and, unlike the paged invite lists, ends with post.
     */
    public void getCashList(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_cash_list")
                .post(listener);
    }

    public void inviteone(String curPage, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"inviteone")
                .add("page",BaseConstant.PAGE)
                .add("curpage",curPage)
                .get(listener);
    }

    /**
     * Same paging as inviteone; only the operation string differs.
     */
    public void invitetwo(String curPage, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"invitetwo")
                .add("page",BaseConstant.PAGE)
                .add("curpage",curPage)
                .get(listener);
    }
}
