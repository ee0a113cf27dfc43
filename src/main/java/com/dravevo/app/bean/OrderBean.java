/*
 * Models a three-level tree that Gson fills. A payment group holds its pay_sn, its pay_amount and
 * a list of orders. Each order holds store, state, amount and shipping strings, plus two lists:
 * one of ordered goods and one of zengpin entries. Every list starts empty, and every string
 * except points_number starts as "". A missing key therefore leaves an empty list or string, while
 * a JSON null leaves null. Getters return the held lists themselves, so adding to or clearing a
 * returned list changes the bean.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One payment group of orders (member_order/order_list, order_group_list).
 */
public class OrderBean {
    @SerializedName("pay_sn")
    private String paySn = "";
    /**
     * pay_amount is the group's amount as text; nothing here sums the order_amount values of the
     * orders below to check it.
     */
    @SerializedName("pay_amount")
    private String payAmount = "";
    /**
     * One pay_sn can cover several orders, and each entry keeps its own order_id and store.
     */
    @SerializedName("order_list")
    private ArrayList<OrderListBean> orderList = new ArrayList<>();

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public ArrayList<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * One order inside the group. order_state and lock_state are kept as text and compared as
     * strings, and state_desc is a separate string sent alongside them; none is derived from
     * another here.
     */
    public static class OrderListBean {
        @SerializedName("order_id")
        private String orderId = "";
        @SerializedName("store_name")
        private String storeName = "";
        @SerializedName("state_desc")
        private String stateDesc = "";
        @SerializedName("order_state")
        private String orderState = "";
        /**
         * order_amount and shipping_fee are separate strings. Nothing here adds the fee into the
         * amount or the reverse, so a total is whatever the server sent.
         */
        @SerializedName("order_amount")
        private String orderAmount = "";
        @SerializedName("shipping_fee")
        private String shippingFee = "";
        /**
         * shipping_code stays "" until the server sends one, since an empty string is what an
         * absent key leaves.
         */
        @SerializedName("shipping_code")
        private String shippingCode = "";
        @SerializedName("lock_state")
        private String lockState = "";
        /**
         * evaluation_state and evaluation_again_state are separate strings, so each must be
         * checked on its own.
         */
        @SerializedName("evaluation_state")
        private String evaluationState = "";
        @SerializedName("evaluation_again_state")
        private String evaluationAgainState = "";
        /**
         * pd_id and pintuan_group are kept per order, so two orders in one group can carry
         * different values.
         */
        @SerializedName("pd_id")
        private String pdId = "";
        @SerializedName("pintuan_group")
        private String pintuanGroup = "";
        /**
         * null while the key is absent: StoreOrderPintuanListAdapter leaves out the points text then.
         */
        @SerializedName("points_number")
        private String pointsNumber = null;
        /**
         * points_money starts as "" while points_number starts as null, so a missing points_money
         * still reads as empty text.
         */
        @SerializedName("points_money")
        private String pointsMoney = "";
        /**
         * Starts as an empty list, so a loop over an order with no goods key runs zero times.
         */
        @SerializedName("extend_order_goods")
        private ArrayList<ExtendOrderGoodsBean> extendOrderGoods = new ArrayList<>();
        /**
         * zengpin_list starts empty and is separate from the goods list; its entries have only a
         * name and an image, with no id, count or price.
         */
        @SerializedName("zengpin_list")
        private ArrayList<ZengpinListBean> zengpinList = new ArrayList<>();

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public void setShippingFee(String shippingFee) {
            this.shippingFee = shippingFee;
        }

        public String getShippingCode() {
            return shippingCode;
        }

        public void setShippingCode(String shippingCode) {
            this.shippingCode = shippingCode;
        }

        public String getLockState() {
            return lockState;
        }

        public void setLockState(String lockState) {
            this.lockState = lockState;
        }

        public String getEvaluationState() {
            return evaluationState;
        }

        public void setEvaluationState(String evaluationState) {
            this.evaluationState = evaluationState;
        }

        public String getEvaluationAgainState() {
            return evaluationAgainState;
        }

        public void setEvaluationAgainState(String evaluationAgainState) {
            this.evaluationAgainState = evaluationAgainState;
        }

        public String getPdId() {
            return pdId;
        }

        public void setPdId(String pdId) {
            this.pdId = pdId;
        }

        public String getPintuanGroup() {
            return pintuanGroup;
        }

        public void setPintuanGroup(String pintuanGroup) {
            this.pintuanGroup = pintuanGroup;
        }

        public String getPointsNumber() {
            return pointsNumber;
        }

        public void setPointsNumber(String pointsNumber) {
            this.pointsNumber = pointsNumber;
        }

        public String getPointsMoney() {
            return pointsMoney;
        }

        public void setPointsMoney(String pointsMoney) {
            this.pointsMoney = pointsMoney;
        }

        public ArrayList<ExtendOrderGoodsBean> getExtendOrderGoods() {
            return extendOrderGoods;
        }

        public void setExtendOrderGoods(ArrayList<ExtendOrderGoodsBean> extendOrderGoods) {
            this.extendOrderGoods = extendOrderGoods;
        }

        /**
         * Returns the held list; clearing it also empties this order's zengpin entries.
         */
        public ArrayList<ZengpinListBean> getZengpinList() {
            return zengpinList;
        }

        public void setZengpinList(ArrayList<ZengpinListBean> zengpinList) {
            this.zengpinList = zengpinList;
        }

        /**
         * One ordered line. goods_num and goods_price are text, so a line total needs both parsed:
         * with "3" and "12.50" the total would be 37.50.
         */
        public static class ExtendOrderGoodsBean {
            @SerializedName("goods_id")
            private String goodsId = "";
            @SerializedName("goods_name")
            private String goodsName = "";
            @SerializedName("goods_image_url")
            private String goodsImageUrl = "";
            @SerializedName("goods_num")
            private String goodsNum = "";
            @SerializedName("goods_price")
            private String goodsPrice = "";

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImageUrl() {
                return goodsImageUrl;
            }

            public void setGoodsImageUrl(String goodsImageUrl) {
                this.goodsImageUrl = goodsImageUrl;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public void setGoodsNum(String goodsNum) {
                this.goodsNum = goodsNum;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }
        }

        /**
         * Only two keys are mapped, so any other key of a zengpin entry is dropped during parsing.
         */
        public static class ZengpinListBean {
            @SerializedName("goods_name")
            private String goodsName = "";
            @SerializedName("goods_image_url")
            private String goodsImageUrl = "";

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImageUrl() {
                return goodsImageUrl;
            }

            public void setGoodsImageUrl(String goodsImageUrl) {
                this.goodsImageUrl = goodsImageUrl;
            }
        }
    }
}
