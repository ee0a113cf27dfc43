/*
 * Handles member_return through the shared BaseHttpClient and a lazily created single instance. It
 * lists returns page by page, loads the shipping form for one return, and posts express_id and
 * invoice_no for that return.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberReturnModel {

    private final String ACT = "member_return";
    private static volatile MemberReturnModel instance = null;

    /**
     * Double-checked locking; without the inner null check two racing threads could each build an
     * instance.
     */
    public static MemberReturnModel get() {
        if (instance == null) {
            synchronized (MemberReturnModel.class) {
                if (instance == null) {
                    instance = new MemberReturnModel();
                }
            }
        }
        return instance;
    }

    /**
     * Read with GET by return_id; shipPost later posts to the same return_id.
     */
    public void shipForm(String returnId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "ship_form")
                .add("return_id", returnId)
                .get(listener);
    }

    /**
     * Paged with the fixed BaseConstant.PAGE size; only curpage comes from the caller.
     */
    public void getReturnList(String curPage, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "get_return_list")
                .add("page", BaseConstant.PAGE)
                .add("curpage", curPage)
                .get(listener);
    }

    /**
     * Posts return_id with express_id and invoice_no in one request; all three are passed through
     * unchanged.
     */
    public void shipPost(String returnId, String expressId, String invoiceNo, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "ship_post")
                .add("return_id", returnId)
                .add("express_id", expressId)
                .add("invoice_no", invoiceNo)
                .post(listener);
    }

}
