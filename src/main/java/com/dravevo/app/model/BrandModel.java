/*
 * Requests the recommended brand list from the "brand" action with a parameterless GET through the
 * shared client.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class BrandModel {

    private final String ACT = "brand";
    private static volatile BrandModel instance;

    public BrandModel() {
    }

    public static BrandModel get() {
        if (instance == null) {
            synchronized (BrandModel.class) {
                if (instance == null) {
                    instance = new BrandModel();
                }
            }
        }
        return instance;
    }


    /**
     * Takes only the listener; the request adds no parameters, so every call sends the same
     * request.
     */
    public void recommendList(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "recommend_list").get(listener);
    }

}
