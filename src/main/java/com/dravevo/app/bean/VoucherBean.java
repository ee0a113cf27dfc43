/*
 * Gson target for one voucher record: each private field is bound to its JSON key by
 * @SerializedName and exposed through a plain getter and setter. Every field is a String that
 * starts as "", so a key absent from the JSON leaves "" rather than null, while a key sent with an
 * explicit null value overwrites it with null.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One voucher of the member (member_voucher/voucher_list); voucher_state "1" is usable.
 */
public class VoucherBean {
    @SerializedName("store_id")
    private String storeId = "";
    @SerializedName("store_name")
    private String storeName = "";
    /**
     * Price, limit and end date arrive as text and are not parsed into numbers or dates anywhere
     * in this class.
     */
    @SerializedName("voucher_price")
    private String voucherPrice = "";
    @SerializedName("voucher_limit")
    private String voucherLimit = "";
    @SerializedName("voucher_end_date_text")
    private String voucherEndDateText = "";
    /**
     * Kept as text, so a state check must compare strings, e.g. "1", not the number 1.
     */
    @SerializedName("voucher_state")
    private String voucherState = "";

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(String voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    public String getVoucherLimit() {
        return voucherLimit;
    }

    public void setVoucherLimit(String voucherLimit) {
        this.voucherLimit = voucherLimit;
    }

    public String getVoucherEndDateText() {
        return voucherEndDateText;
    }

    public void setVoucherEndDateText(String voucherEndDateText) {
        this.voucherEndDateText = voucherEndDateText;
    }

    public String getVoucherState() {
        return voucherState;
    }

    public void setVoucherState(String voucherState) {
        this.voucherState = voucherState;
    }
}
