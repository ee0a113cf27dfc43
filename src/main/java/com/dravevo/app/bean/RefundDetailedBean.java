/*
 * Holds one refund record that Gson parses from a JSON object whose only mapped key, refund, wraps
 * the details; the outer class is an envelope and RefundBean holds the values. Every field starts
 * with a default, so keys missing from the JSON leave empty strings rather than nulls, while an
 * explicit JSON null still replaces a default with null.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class RefundDetailedBean {
    /**
     * Starts as an empty RefundBean, so getRefund() returns an object even when the response has
     * no refund key; only a JSON null or setRefund(null) makes it return null.
     */
    @SerializedName("refund")
    private RefundBean refund = new RefundBean();

    public RefundBean getRefund() {
        return refund;
    }

    public void setRefund(RefundBean refund) {
        this.refund = refund;
    }

    /**
     * All nine values stay text exactly as sent: refund_amount is not parsed as money, add_time is
     * not turned into a date, and nothing here maps seller_state or admin_state to a meaning. A
     * JSON number or boolean sent for any of them arrives as its text form.
     */
    public static class RefundBean {
        @SerializedName("refund_sn")
        private String refundSn = "";
        @SerializedName("goods_name")
        private String goodsName = "";
        @SerializedName("refund_amount")
        private String refundAmount = "";
        @SerializedName("buyer_message")
        private String buyerMessage = "";
        @SerializedName("seller_state")
        private String sellerState = "";
        @SerializedName("seller_message")
        private String sellerMessage = "";
        @SerializedName("admin_state")
        private String adminState = "";
        @SerializedName("admin_message")
        private String adminMessage = "";
        @SerializedName("add_time")
        private String addTime = "";

        public String getRefundSn() {
            return refundSn;
        }

        public void setRefundSn(String refundSn) {
            this.refundSn = refundSn;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public String getBuyerMessage() {
            return buyerMessage;
        }

        public void setBuyerMessage(String buyerMessage) {
            this.buyerMessage = buyerMessage;
        }

        public String getSellerState() {
            return sellerState;
        }

        public void setSellerState(String sellerState) {
            this.sellerState = sellerState;
        }

        public String getSellerMessage() {
            return sellerMessage;
        }

        public void setSellerMessage(String sellerMessage) {
            this.sellerMessage = sellerMessage;
        }

        public String getAdminState() {
            return adminState;
        }

        public void setAdminState(String adminState) {
            this.adminState = adminState;
        }

        public String getAdminMessage() {
            return adminMessage;
        }

        public void setAdminMessage(String adminMessage) {
            this.adminMessage = adminMessage;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }
}
