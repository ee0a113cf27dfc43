/*
 * Wraps member_signin: a check, an add and a paged list. All three are sent as GET through the
 * shared BaseHttpClient, and the first two carry no fields at all.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 会员签到
 */
public class MemberSigninModel {

    private final String ACT = "member_signin";
    private static volatile MemberSigninModel instance = null;

    /**
     * Lazy singleton; the volatile field plus the second check under the lock keep it to one
     * instance.
     */
    public static MemberSigninModel get() {
        if (instance == null) {
            synchronized (MemberSigninModel.class) {
                if (instance == null) {
                    instance = new MemberSigninModel();
                }
            }
        }
        return instance;
    }

    public void checkSignin(final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "checksignin")
                .get(listener);
    }

    /**
     * Sent as GET with no fields, exactly like checkSignin; only the operation name signin_add
     * differs.
     */
    public void signinAdd(final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "signin_add")
                .get(listener);
    }

    /**
     * Page size comes from BaseConstant.PAGE; pass curPage "1" for the first page, "2" for the
     * next.
     */
    public void signinList(String curPage, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "signin_list")
                .add("page", BaseConstant.PAGE)
                .add("curpage", curPage)
                .get(listener);
    }

}
