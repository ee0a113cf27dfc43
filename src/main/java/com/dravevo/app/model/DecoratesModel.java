/*
 * Reads decoration data from the "decorates" action by GET. decoratesInfo fetches one entry by
 * did, and decoratesList sends five filter values; both go through the shared client and pass the
 * listener on.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class DecoratesModel {

    private final String ACT = "decorates";
    private static volatile DecoratesModel instance;

    public DecoratesModel() {
    }

    public static DecoratesModel get() {
        if (instance == null) {
            synchronized (DecoratesModel.class) {
                if (instance == null) {
                    instance = new DecoratesModel();
                }
            }
        }
        return instance;
    }

    public void decoratesInfo(String did, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "decorates_info").add("did", did).get(listener);
    }


    public void decoratesList(String type, String style, String housetype, String acreage, String village, BaseHttpListener listener) {
        // All five filters are added on every call, whether or not the caller set them, so this
        // method has no form that leaves a filter out.
        BaseHttpClient.get().ready(ACT, "decorates_list").add("type", type).add("style", style).add("housetype", housetype).add("acreage", acreage).add("village", village).get(listener);
    }
}
