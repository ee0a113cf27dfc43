/*
 * Wraps the member_invoice server module for the app. Each public method builds one request on the
 * shared BaseHttpClient by naming ACT and an operation, adds the caller's fields and posts it, and
 * the reply goes to the given listener. Callers reach the single instance through get().
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 会员发票
 */
public class MemberInvoiceModel {

    /**
     * Module name passed as the first argument to ready() in every request in this class.
     */
    private final String ACT = "member_invoice";
    /**
     * Volatile, so a thread that reads a non-null value also sees a fully constructed object.
     */
    private static volatile MemberInvoiceModel instance = null;

    /**
     * Double-checked locking: the inner null test stops two threads that both passed the outer
     * test from each creating an instance.
     */
    public static MemberInvoiceModel get() {
        if (instance == null) {
            synchronized (MemberInvoiceModel.class) {
                if (instance == null) {
                    instance = new MemberInvoiceModel();
                }
            }
        }
        return instance;
    }

    public void invoiceList(final BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "invoice_list").post(listener);
    }

    public void invoiceContentList(final BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "invoice_content_list").post(listener);
    }

    public void invoiceDel(String invId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "invoice_del")
                .add("inv_id", invId)
                .post(listener);
    }

    /**
     * The three strings go out unchanged as inv_title_select, inv_title and inv_content in a
     * single POST.
     */
    public void invoiceAdd(String titleSelect, String title, String content, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "invoice_add")
                .add("inv_title_select", titleSelect)
                .add("inv_title", title)
                .add("inv_content", content)
                .post(listener);
    }

}
