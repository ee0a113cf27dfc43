/*
 * Lists a store's voucher templates through the voucher module's voucher_tpl_list operation, using
 * a lazily created singleton.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 代金券
 */
public class VoucherModel {

    private final String ACT = "voucher";
    private static volatile VoucherModel instance = null;

    public static VoucherModel get() {
        if (instance == null) {
            synchronized (VoucherModel.class) {
                if (instance == null) {
                    instance = new VoucherModel();
                }
            }
        }
        return instance;
    }

    /**
     * gettype is fixed to free on every call, so only store_id varies; the request is a POST whose
     * reply goes to the listener.
     */
    public void voucherTplList(String storeId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "voucher_tpl_list")
                .add("store_id", storeId)
                .add("gettype", "free")
                .post(listener);
    }

}
