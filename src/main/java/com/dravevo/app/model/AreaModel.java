/*
 * Fetches the area list for one area_id from the "area" action by GET through the shared client,
 * passing the caller's listener on.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class AreaModel {

    private final String ACT = "area";
    /**
     * Single shared instance, created on the first get() call.
     */
    private static volatile AreaModel instance;

    public AreaModel() {
    }

    public static AreaModel get() {
        if (instance == null) {
            synchronized (AreaModel.class) {
                if (instance == null) {
                    instance = new AreaModel();
                }
            }
        }
        return instance;
    }

    public void areaList(String areaId, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "area_list").add("area_id", areaId).get(listener);
    }
}
