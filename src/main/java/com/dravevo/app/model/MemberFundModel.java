/*
 * Builds funds requests: four paged logs (balance log, recharges, cash-outs and the rcb log) and
 * adding a recharge card. The four list methods differ only in the operation name; each sends
 * BaseConstant.PAGE and the caller's curPage and ends with get. rechargeCardAdd is the only one
 * that posts.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberFundModel {

    private final String ACT = "member_fund";

    private static volatile MemberFundModel instance;

    /**
     * Lazy singleton guarded by a second null check inside the class lock.
     */
    public static MemberFundModel get() {
        if (instance == null) {
            synchronized (MemberFundModel.class) {
                if (instance == null) {
                    instance = new MemberFundModel();
                }
            }
        }
        return instance;
    }


    /**
     * Template for the three list methods below it: only the operation string changes, so a new
     * paged log can copy this shape.
     */
    public void preDepositLog(String curPage, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"predepositlog")
                .add("page",BaseConstant.PAGE)
                .add("curpage",curPage)
                .get(listener);
    }

    public void pdRechargeList(String curPage, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"pdrechargelist")
                .add("page",BaseConstant.PAGE)
                .add("curpage",curPage)
                .get(listener);
    }


    public void pdCashList(String curPage, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"pdcashlist")
                .add("page",BaseConstant.PAGE)
                .add("curpage",curPage)
                .get(listener);
    }

    public void rcbLog(String curPage, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"rcblog")
                .add("page",BaseConstant.PAGE)
                .add("curpage",curPage)
                .get(listener);
    }

    /**
     * Unlike the account model, where captcha and codekey go out empty, here both come from the
     * caller along with rc_sn.
     */
    public void rechargeCardAdd(String rc_sn,String captcha,String codekey, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"rechargecard_add")
                .add("rc_sn",rc_sn)
                .add("captcha",captcha)
                .add("codekey",codekey)
                .post(listener);
    }
}
