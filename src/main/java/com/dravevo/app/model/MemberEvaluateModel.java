/*
 * Builds order-review requests: index and again fetch by order_id with get, and save and saveAgain
 * post a caller-built map. The save methods add no fields of their own, so every value they send
 * comes from the caller's HashMap.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

import java.util.HashMap;

public class MemberEvaluateModel {

    private final String ACT = "member_evaluate";

    private static volatile MemberEvaluateModel instance;

    /**
     * Lazy singleton; the inner null check under the class lock keeps it to one instance.
     */
    public static MemberEvaluateModel get() {
        if (instance == null) {
            synchronized (MemberEvaluateModel.class) {
                if (instance == null) {
                    instance = new MemberEvaluateModel();
                }
            }
        }
        return instance;
    }

    public void index(String order_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"index")
                .add("order_id",order_id)
                .get(listener);
    }

    public void again(String order_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"again")
                .add("order_id",order_id)
                .get(listener);
    }

    /**
     * The whole map is passed to add in one call, so its keys decide the field names; an empty map
     * sends no fields.
     */
    public void save(HashMap<String,String> data, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"save")
                .add(data)
                .post(listener);
    }

    /**
     * Same map-driven shape as save, under the save_again operation; it pairs with again as save
     * pairs with index.
     */
    public void saveAgain(HashMap<String,String> data, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"save_again")
                .add(data)
                .post(listener);
    }
}
