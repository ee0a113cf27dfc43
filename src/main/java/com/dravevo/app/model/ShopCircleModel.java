/*
 * Reads shop_circle data with GET only: an index, the full circle list, the shops in one circle,
 * and one circle's detail. All requests are built on the shared BaseHttpClient from a lazily
 * created instance.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 店铺资讯
 */
public class ShopCircleModel {

    private final String ACT = "shop_circle";
    private static volatile ShopCircleModel instance = null;

    /**
     * Double-checked locking; the second null test under the lock prevents a duplicate instance.
     */
    public static ShopCircleModel get() {
        if (instance == null) {
            synchronized (ShopCircleModel.class) {
                if (instance == null) {
                    instance = new ShopCircleModel();
                }
            }
        }
        return instance;
    }

    /**
     * No fields beyond the module and operation names.
     */
    public void index(final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "index")
                .get(listener);
    }

    public void getAll(final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "get_all_shop_circle")
                .get(listener);
    }

    /**
     * Sends only circle_id; getCircleDetailed sends the same field to a different operation.
     */
    public void getCircleShop(String circleId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "get_circle_shop")
                .add("circle_id", circleId)
                .get(listener);
    }

    /**
     * The operation name get_shop_circle_detail differs from the method name; the request itself
     * carries only circle_id.
     */
    public void getCircleDetailed(String circleId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "get_shop_circle_detail")
                .add("circle_id", circleId)
                .get(listener);
    }
}
