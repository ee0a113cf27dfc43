/*
 * Serves the "decorates_admin" action through the shared client. getDecoratesIndex loads the index
 * data by GET, and bespeakMore posts a name and phone pair.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class DecoratesAdminModel {

    private final String ACT = "decorates_admin";
    private static volatile DecoratesAdminModel instance;

    public DecoratesAdminModel() {
    }

    public static DecoratesAdminModel get() {
        if (instance == null) {
            synchronized (DecoratesAdminModel.class) {
                if (instance == null) {
                    instance = new DecoratesAdminModel();
                }
            }
        }
        return instance;
    }

    public void getDecoratesIndex(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_decorates_index").get(listener);
    }

    /**
     * Both fields go in one POST, and neither is checked for empty here, so any validation rests
     * with the caller or the server.
     */
    public void bespeakMore(String bespeakName,String bespeakPhone,BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "bespeak_more").add("bespeak_name",bespeakName).add("bespeak_phone",bespeakPhone).post(listener);
    }
}
