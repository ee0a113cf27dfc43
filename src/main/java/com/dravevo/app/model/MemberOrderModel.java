/*
 * Sends member_order requests: order detail, cancel, delete, receive, and two paged list queries,
 * one for ordinary orders and one for pintuan orders. Each method chains ready(ACT, op), its
 * fields and either get or post on the shared BaseHttpClient, and passes the listener through.
 * orderInfo is the only method here sent as GET.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 会员中心订单
 */
public class MemberOrderModel {

    private final String ACT = "member_order";
    /**
     * Lazily created by get(); volatile so the second null check in get() sees a published object.
     */
    private static volatile MemberOrderModel instance = null;

    /**
     * Double-checked locking on the class object keeps the instance to one, even when first calls
     * come from several threads.
     */
    public static MemberOrderModel get() {
        if (instance == null) {
            synchronized (MemberOrderModel.class) {
                if (instance == null) {
                    instance = new MemberOrderModel();
                }
            }
        }
        return instance;
    }

    /**
     * Both order_id and pay_sn are added exactly as the caller gives them, so whichever one the
     * caller fills in selects the order.
     */
    public void orderInfo(String orderId, String paySn, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "order_info")
                .add("order_id", orderId)
                .add("pay_sn", paySn) // 输入此参数直接获取支付单下单单个订单详细
                .get(listener);
    }

    public void orderCancel(String orderId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "order_cancel")
                .add("order_id", orderId)
                .post(listener);
    }

    public void orderDelete(String orderId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "order_delete")
                .add("order_id", orderId)
                .post(listener);
    }

    public void orderReceive(String orderId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "order_receive")
                .add("order_id", orderId)
                .post(listener);
    }

    /**
     * Page size is fixed by BaseConstant.PAGE and only curpage varies, so a list is walked by
     * passing "1", then "2", and so on as the page number string.
     */
    public void orderList(String stateType, String orderKey, String curPage, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "order_list")
                .add("state_type", stateType)       // 订单各种状态：state_new-待付款；state_pay-待发货；state_send-待收货；state_noeval-待评价；state_notakes-待自提；state_store_cancel-已拒绝；state_cancel-已取消
                .add("order_key", orderKey)         // 全部订单：如果传空则全部订单
                .add("page", BaseConstant.PAGE)     // 每页数量
                .add("curpage", curPage)            // 当前页码
                .post(listener);
    }

    /**
     * Uses the same paging and order_key fields as orderList but targets order_pintuan_list, whose
     * state_type values differ from the ordinary order list.
     */
    public void orderPintuanList(String stateType, String orderKey, String curPage, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "order_pintuan_list")
                .add("state_type", stateType)       // 订单各种状态：state_new-待付款；state_pay-待拼团；state_tuan-待发货；state_success-待收货；state_noeval-待评价；state_cancel-已取消；state_fail-已失败
                .add("order_key", orderKey)         // 全部订单：如果传空则全部订单
                .add("page", BaseConstant.PAGE)     // 每页数量
                .add("curpage", curPage)            // 当前页码
                .post(listener);
    }

}
