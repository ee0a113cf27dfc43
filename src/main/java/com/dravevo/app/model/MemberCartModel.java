/*
 * Builds shopping-cart requests: list, delete, add and quantity change. Each method chains
 * BaseHttpClient.get(), ready with ACT and an operation name, add for the ids and quantities, and
 * post with the caller's listener. Quantities travel as strings, so no numeric check or conversion
 * happens in this class.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberCartModel {

    private final String ACT = "member_cart";

    private static volatile MemberCartModel instance;

    /**
     * Lazy singleton with double-checked locking on the volatile instance.
     */
    public static MemberCartModel get() {
        if (instance == null) {
            synchronized (MemberCartModel.class) {
                if (instance == null) {
                    instance = new MemberCartModel();
                }
            }
        }
        return instance;
    }

    public void cartList(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"cart_list")
                .post(listener);
    }

    /**
     * cartId : 119,115
     */
    public void cartDel(String cartId, BaseHttpListener listener) {
        // The string goes out unchanged as cart_id, so one call can remove several carts when
        // their ids are joined with commas.
        BaseHttpClient.get()
                .ready(ACT,"cart_del")
                .add("cart_id",cartId)
                .post(listener);
    }

    public void cartAdd(String goodsId, String quantity, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"cart_add")
                .add("goods_id",goodsId)
                .add("quantity",quantity)
                .post(listener);
    }

    /**
     * Sets the quantity of an existing cart line by cart_id, while cartAdd keys on goods_id
     * instead.
     */
    public void cartEditQuantity(String cartId, String quantity, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"cart_edit_quantity")
                .add("cart_id",cartId)
                .add("quantity",quantity)
                .post(listener);
    }
}
