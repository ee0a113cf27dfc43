/*
 * Fetches the member's points log one page at a time from member_points, using a lazily created
 * singleton and the shared BaseHttpClient.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 会员积分
 */
public class MemberPointsModel {

    private final String ACT = "member_points";
    private static volatile MemberPointsModel instance = null;

    public static MemberPointsModel get() {
        if (instance == null) {
            synchronized (MemberPointsModel.class) {
                if (instance == null) {
                    instance = new MemberPointsModel();
                }
            }
        }
        return instance;
    }

    /**
     * Sent as GET. page is the fixed BaseConstant.PAGE size and curpage is the caller's page
     * number, e.g. "2" for the second page.
     */
    public void pointsLog(String curPage, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "pointslog")
                .add("page", BaseConstant.PAGE)
                .add("curpage", curPage)
                .get(listener);
    }
}
