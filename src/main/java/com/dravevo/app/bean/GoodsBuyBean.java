/*
 * Collects the order-submission values as plain strings under fixed form keys, with a getter and
 * setter for each. Nothing here checks or links the values. Every field starts as "" and holds
 * whatever the last setter call gave it, so the filler must set each value the step needs before
 * the form is read. Ids, flags and amounts are all text, so no number parsing or formatting
 * happens in this class.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The form of member_buy/buy_step2, filled by BuyActivity; the keys are the form's.
 */
public class GoodsBuyBean {
    /**
     * The Java name and the key differ in case: the field is ifCart, but the key is the
     * all-lower-case ifcart.
     */
    @SerializedName("ifcart")
    private String ifCart = "";
    @SerializedName("cart_id")
    private String cartId = "";
    @SerializedName("address_id")
    private String addressId = "";
    /**
     * vat_hash, offpay_hash and offpay_hash_batch are three separate keys; each is passed through
     * as given and none is computed here.
     */
    @SerializedName("vat_hash")
    private String vatHash = "";
    @SerializedName("offpay_hash")
    private String offPayHash = "";
    @SerializedName("offpay_hash_batch")
    private String offPayHashBatch = "";
    @SerializedName("pay_name")
    private String payName = "";
    @SerializedName("invoice_id")
    private String invoiceId = "";
    @SerializedName("voucher")
    private String voucher = "";
    @SerializedName("pd_id")
    private String pdId = "";
    @SerializedName("pd_pay")
    private String pdPay = "";
    /**
     * Held as a plain string like every other value; nothing in this class transforms it.
     */
    @SerializedName("password")
    private String password = "";
    @SerializedName("fcode")
    private String fcode = "";
    @SerializedName("rcb_pay")
    private String rcbPay = "";
    @SerializedName("rpt")
    private String rpt = "";
    /**
     * pay_message is free text, kept as given, with no length limit applied here.
     */
    @SerializedName("pay_message")
    private String payMessage = "";
    /**
     * The key is the camel-case isPoint, unlike the snake_case keys around it; changing the
     * annotation changes the key the value is filed under.
     */
    @SerializedName("isPoint")
    private String isPoint = "";
    @SerializedName("is_pintuan")
    private String isPintuan = "";
    /**
     * The key keeps the spelling reciver_day and the field mirrors it; correcting the spelling in
     * the annotation would change the key.
     */
    @SerializedName("reciver_day")
    private String reciverDay = "";
    /**
     * pintuan_group is separate from is_pintuan; both are strings, so any flag value is whatever
     * text the setter receives.
     */
    @SerializedName("pintuan_group")
    private String pintuanGroup = "";

    public String getIfCart() {
        return ifCart;
    }

    public void setIfCart(String ifCart) {
        this.ifCart = ifCart;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getVatHash() {
        return vatHash;
    }

    public void setVatHash(String vatHash) {
        this.vatHash = vatHash;
    }

    public String getOffPayHash() {
        return offPayHash;
    }

    public void setOffPayHash(String offPayHash) {
        this.offPayHash = offPayHash;
    }

    public String getOffPayHashBatch() {
        return offPayHashBatch;
    }

    public void setOffPayHashBatch(String offPayHashBatch) {
        this.offPayHashBatch = offPayHashBatch;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getPdPay() {
        return pdPay;
    }

    public void setPdPay(String pdPay) {
        this.pdPay = pdPay;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFcode() {
        return fcode;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public String getRcbPay() {
        return rcbPay;
    }

    public void setRcbPay(String rcbPay) {
        this.rcbPay = rcbPay;
    }

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getPayMessage() {
        return payMessage;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public String getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(String isPoint) {
        this.isPoint = isPoint;
    }

    public String getIsPintuan() {
        return isPintuan;
    }

    public void setIsPintuan(String isPintuan) {
        this.isPintuan = isPintuan;
    }

    public String getReciverDay() {
        return reciverDay;
    }

    public void setReciverDay(String reciverDay) {
        this.reciverDay = reciverDay;
    }

    public String getPintuanGroup() {
        return pintuanGroup;
    }

    public void setPintuanGroup(String pintuanGroup) {
        this.pintuanGroup = pintuanGroup;
    }
}
