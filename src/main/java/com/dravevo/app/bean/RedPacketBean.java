/*
 * Mirrors one JSON record as a mutable Serializable bean. Twenty-five string fields are bound to
 * snake_case keys by Gson's @SerializedName, plus one boolean that no annotation names. Because
 * the class has an implicit no-argument constructor, Gson parsing runs the field initializers, so
 * any key absent from the JSON keeps its empty-string default. The boolean is a flag flipped
 * through setCheck and read through isCheck, and no accessor checks or converts its value.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no serialVersionUID, the JVM computes one from the class's fields and methods. Adding,
 * removing or renaming any member changes it, and older Java-serialized copies then fail with
 * InvalidClassException.
 */
public class RedPacketBean implements Serializable{
    /**
     * Each quoted key must match the incoming JSON key exactly. The Java field name can change
     * without affecting Gson, but Java serialization matches by field name instead.
     */
    @SerializedName("rpacket_id")
    private String rpacketId = "";
    @SerializedName("rpacket_code")
    private String rpacketCode = "";
    @SerializedName("rpacket_t_id")
    private String rpacketTId = "";
    @SerializedName("rpacket_title")
    private String rpacketTitle = "";
    @SerializedName("rpacket_desc")
    private String rpacketDesc = "";
    /**
     * Dates are kept as unparsed strings and their format is never checked, so a caller that needs
     * a date value must parse it itself.
     */
    @SerializedName("rpacket_start_date")
    private String rpacketStartDate = "";
    @SerializedName("rpacket_end_date")
    private String rpacketEndDate = "";
    /**
     * Amounts are strings too, so arithmetic needs an explicit parse. A non-numeric value only
     * fails at that later parse, not when the JSON is read.
     */
    @SerializedName("rpacket_price")
    private String rpacketPrice = "";
    @SerializedName("rpacket_limit")
    private String rpacketLimit = "";
    @SerializedName("rpacket_state")
    private String rpacketState = "";
    @SerializedName("rpacket_active_date")
    private String rpacketActiveDate = "";
    @SerializedName("rpacket_owner_id")
    private String rpacketOwnerId = "";
    @SerializedName("rpacket_owner_name")
    private String rpacketOwnerName = "";
    @SerializedName("rpacket_order_id")
    private String rpacketOrderId = "";
    @SerializedName("rpacket_pwd")
    private String rpacketPwd = "";
    @SerializedName("rpacket_pwd2")
    private String rpacketPwd2 = "";
    @SerializedName("rpacket_customimg")
    private String rpacketCustomimg = "";
    @SerializedName("rpacket_customimg_url")
    private String rpacketCustomimgUrl = "";
    /**
     * These text and key fields sit beside raw fields of the same kind. Each is a separate JSON
     * key, and setting one never updates its partner.
     */
    @SerializedName("rpacket_state_text")
    private String rpacketStateText = "";
    @SerializedName("rpacket_state_key")
    private String rpacketStateKey = "";
    @SerializedName("rpacket_start_date_text")
    private String rpacketStartDateText = "";
    @SerializedName("rpacket_end_date_text")
    private String rpacketEndDateText = "";
    @SerializedName("rpacket_gc")
    private String rpacketGc = "";
    /**
     * The bare desc key is independent of rpacket_desc above. Reading the other getter gives a
     * different value, or the empty default.
     */
    @SerializedName("desc")
    private String desc = "";
    @SerializedName("rpacket_class_desc")
    private String rpacketClassDesc = "";

    private boolean isCheck = false;

    public String getRpacketId() {
        return rpacketId;
    }

    public void setRpacketId(String rpacketId) {
        this.rpacketId = rpacketId;
    }

    public String getRpacketCode() {
        return rpacketCode;
    }

    public void setRpacketCode(String rpacketCode) {
        this.rpacketCode = rpacketCode;
    }

    public String getRpacketTId() {
        return rpacketTId;
    }

    public void setRpacketTId(String rpacketTId) {
        this.rpacketTId = rpacketTId;
    }

    public String getRpacketTitle() {
        return rpacketTitle;
    }

    public void setRpacketTitle(String rpacketTitle) {
        this.rpacketTitle = rpacketTitle;
    }

    public String getRpacketDesc() {
        return rpacketDesc;
    }

    public void setRpacketDesc(String rpacketDesc) {
        this.rpacketDesc = rpacketDesc;
    }

    public String getRpacketStartDate() {
        return rpacketStartDate;
    }

    public void setRpacketStartDate(String rpacketStartDate) {
        this.rpacketStartDate = rpacketStartDate;
    }

    public String getRpacketEndDate() {
        return rpacketEndDate;
    }

    public void setRpacketEndDate(String rpacketEndDate) {
        this.rpacketEndDate = rpacketEndDate;
    }

    public String getRpacketPrice() {
        return rpacketPrice;
    }

    public void setRpacketPrice(String rpacketPrice) {
        this.rpacketPrice = rpacketPrice;
    }

    public String getRpacketLimit() {
        return rpacketLimit;
    }

    public void setRpacketLimit(String rpacketLimit) {
        this.rpacketLimit = rpacketLimit;
    }

    public String getRpacketState() {
        return rpacketState;
    }

    public void setRpacketState(String rpacketState) {
        this.rpacketState = rpacketState;
    }

    public String getRpacketActiveDate() {
        return rpacketActiveDate;
    }

    public void setRpacketActiveDate(String rpacketActiveDate) {
        this.rpacketActiveDate = rpacketActiveDate;
    }

    public String getRpacketOwnerId() {
        return rpacketOwnerId;
    }

    public void setRpacketOwnerId(String rpacketOwnerId) {
        this.rpacketOwnerId = rpacketOwnerId;
    }

    public String getRpacketOwnerName() {
        return rpacketOwnerName;
    }

    public void setRpacketOwnerName(String rpacketOwnerName) {
        this.rpacketOwnerName = rpacketOwnerName;
    }

    public String getRpacketOrderId() {
        return rpacketOrderId;
    }

    public void setRpacketOrderId(String rpacketOrderId) {
        this.rpacketOrderId = rpacketOrderId;
    }

    public String getRpacketPwd() {
        return rpacketPwd;
    }

    public void setRpacketPwd(String rpacketPwd) {
        this.rpacketPwd = rpacketPwd;
    }

    public String getRpacketPwd2() {
        return rpacketPwd2;
    }

    public void setRpacketPwd2(String rpacketPwd2) {
        this.rpacketPwd2 = rpacketPwd2;
    }

    public String getRpacketCustomimg() {
        return rpacketCustomimg;
    }

    public void setRpacketCustomimg(String rpacketCustomimg) {
        this.rpacketCustomimg = rpacketCustomimg;
    }

    public String getRpacketCustomimgUrl() {
        return rpacketCustomimgUrl;
    }

    public void setRpacketCustomimgUrl(String rpacketCustomimgUrl) {
        this.rpacketCustomimgUrl = rpacketCustomimgUrl;
    }

    public String getRpacketStateText() {
        return rpacketStateText;
    }

    public void setRpacketStateText(String rpacketStateText) {
        this.rpacketStateText = rpacketStateText;
    }

    public String getRpacketStateKey() {
        return rpacketStateKey;
    }

    public void setRpacketStateKey(String rpacketStateKey) {
        this.rpacketStateKey = rpacketStateKey;
    }

    public String getRpacketStartDateText() {
        return rpacketStartDateText;
    }

    public void setRpacketStartDateText(String rpacketStartDateText) {
        this.rpacketStartDateText = rpacketStartDateText;
    }

    public String getRpacketEndDateText() {
        return rpacketEndDateText;
    }

    public void setRpacketEndDateText(String rpacketEndDateText) {
        this.rpacketEndDateText = rpacketEndDateText;
    }

    public String getRpacketGc() {
        return rpacketGc;
    }

    public void setRpacketGc(String rpacketGc) {
        this.rpacketGc = rpacketGc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRpacketClassDesc() {
        return rpacketClassDesc;
    }

    public void setRpacketClassDesc(String rpacketClassDesc) {
        this.rpacketClassDesc = rpacketClassDesc;
    }

    /**
     * The getter uses the is prefix and the setter drops it, so JavaBeans naming sees a property
     * called check while the field keeps the name isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
