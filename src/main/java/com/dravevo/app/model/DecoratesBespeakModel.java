/*
 * Submits a booking to the "decorates_bespeak" action: decoratesBespeakAdd posts name, contact,
 * type and time in one request through the shared client.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class DecoratesBespeakModel {
    private final String ACT = "decorates_bespeak";
    private static volatile DecoratesBespeakModel instance;

    public DecoratesBespeakModel() {
    }

    public static DecoratesBespeakModel get() {
        if (instance == null) {
            synchronized (DecoratesBespeakModel.class) {
                if (instance == null) {
                    instance = new DecoratesBespeakModel();
                }
            }
        }
        return instance;
    }


    /**
     * No value is checked or reformatted here, so time must already be in the form the server
     * expects.
     */
    public void decoratesBespeakAdd(String name,String contact,String type,String time,BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "decorates_bespeak_add").add("name",name).add("contact",contact)
                .add("type",type).add("time",time).post(listener);
    }
}
