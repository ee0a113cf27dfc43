/*
 * Drives member_refund requests: loading the refund form for a whole order or for one order item,
 * uploading a picture, posting a refund, and listing or reading refunds. Reads use GET and
 * submissions use POST on the shared BaseHttpClient, with each reply going to the listener.
 * uploadPic sends a File, while the two post methods carry pictures only as strings in
 * refund_pic[0] to refund_pic[2].
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

import java.io.File;

/**
 * module: 会员退款
 */
public class MemberRefundModel {

    private final String ACT = "member_refund";
    private static volatile MemberRefundModel instance = null;

    /**
     * Double-checked locking keeps a single instance; the volatile field makes the lock-free first
     * check reliable.
     */
    public static MemberRefundModel get() {
        if (instance == null) {
            synchronized (MemberRefundModel.class) {
                if (instance == null) {
                    instance = new MemberRefundModel();
                }
            }
        }
        return instance;
    }

    /**
     * Whole-order form, so only order_id is sent, by GET.
     */
    public void refundAllForm(String orderId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "refund_all_form")
                .add("order_id", orderId)
                .get(listener);
    }

    /**
     * Paged with the fixed BaseConstant.PAGE size and the caller's curpage.
     */
    public void getRefundList(String curPage, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "get_refund_list")
                .add("page", BaseConstant.PAGE)
                .add("curpage", curPage)
                .get(listener);
    }

    /**
     * Unlike the post methods below, this adds a File object rather than a string.
     */
    public void uploadPic(File picFile, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "upload_pic")
                .add("refund_pic", picFile)// 文件以“refund_pic”提交
                .post(listener);
    }

    public void getRefundInfo(String refundId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "get_refund_info")
                .add("refund_id", refundId)
                .get(listener);
    }

    /**
     * Targets one order item, so order_goods_id is sent alongside order_id, unlike refundAllForm.
     */
    public void refundForm(String orderId, String orderGoodsId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "refund_form")
                .add("order_id", orderId)
                .add("order_goods_id", orderGoodsId)
                .get(listener);
    }

    /**
     * Whole-order variant: it sends no goods id, type, reason or amount, only the message and the
     * three indexed picture strings.
     */
    public void refundAllPost(String orderId, String buyerMessage, String pic0, String pic1
            , String pic2, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "refund_all_post")
                .add("order_id", orderId)
                .add("buyer_message", buyerMessage)
                .add("refund_pic[0]", pic0)
                .add("refund_pic[1]", pic1)
                .add("refund_pic[2]", pic2)
                .post(listener);
    }

    /**
     * Per-item refund. It adds order_goods_id, refund_type, reason_id and refund_amount before the
     * message and the same three picture fields. Every value is a string, so the amount goes as
     * text such as "12.50".
     */
    public void refundPost(String orderId, String orderGoodsId, String refundType, String reasonId
            , String refundAmount, String buyerMessage, String pic0, String pic1, String pic2, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "refund_post")
                .add("order_id", orderId)
                .add("order_goods_id", orderGoodsId)
                .add("refund_type", refundType)
                .add("reason_id", reasonId)
                .add("refund_amount", refundAmount)
                .add("buyer_message", buyerMessage)
                .add("refund_pic[0]", pic0)
                .add("refund_pic[1]", pic1)
                .add("refund_pic[2]", pic2)
                .post(listener);
    }
}
