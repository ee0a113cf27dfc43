/*
 * Lists pintuan entries page by page from the pintuan module with GET, through a lazily created
 * singleton and the shared BaseHttpClient.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 参团信息
 */
public class PintuanModel {

    private final String ACT = "pintuan";
    private static volatile PintuanModel instance = null;

    public static PintuanModel get() {
        if (instance == null) {
            synchronized (PintuanModel.class) {
                if (instance == null) {
                    instance = new PintuanModel();
                }
            }
        }
        return instance;
    }

    /**
     * page is the fixed BaseConstant.PAGE size; curPage picks which page, e.g. "3" for the third.
     */
    public void pintuanList(String curPage, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "pintuan_list")
                .add("page", BaseConstant.PAGE)
                .add("curpage", curPage)
                .get(listener);
    }
}
