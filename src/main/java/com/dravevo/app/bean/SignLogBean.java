/*
 * Mirrors one JSON record of six strings as a mutable Serializable bean. Gson's @SerializedName
 * binds each sl_-prefixed key to a camelCase field, with a plain getter and setter for each.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignLogBean implements Serializable {
    @SerializedName("sl_id")
    private String slId = "";
    @SerializedName("sl_memberid")
    private String slMemberid = "";
    @SerializedName("sl_membername")
    private String slMembername = "";
    /**
     * The raw value and its text companion are separate keys stored independently. Both stay
     * strings, and an absent key keeps the empty default.
     */
    @SerializedName("sl_addtime")
    private String slAddtime = "";
    /**
     * Stored as text, so summing values needs a parse, and Integer.parseInt throws
     * NumberFormatException on any non-numeric value, including the empty default.
     */
    @SerializedName("sl_points")
    private String slPoints = "";
    @SerializedName("sl_addtime_text")
    private String slAddtimeText = "";

    public String getSlId() {
        return slId;
    }

    public void setSlId(String slId) {
        this.slId = slId;
    }

    public String getSlMemberid() {
        return slMemberid;
    }

    public void setSlMemberid(String slMemberid) {
        this.slMemberid = slMemberid;
    }

    public String getSlMembername() {
        return slMembername;
    }

    public void setSlMembername(String slMembername) {
        this.slMembername = slMembername;
    }

    public String getSlAddtime() {
        return slAddtime;
    }

    public void setSlAddtime(String slAddtime) {
        this.slAddtime = slAddtime;
    }

    public String getSlPoints() {
        return slPoints;
    }

    public void setSlPoints(String slPoints) {
        this.slPoints = slPoints;
    }

    public String getSlAddtimeText() {
        return slAddtimeText;
    }

    public void setSlAddtimeText(String slAddtimeText) {
        this.slAddtimeText = slAddtimeText;
    }
}
