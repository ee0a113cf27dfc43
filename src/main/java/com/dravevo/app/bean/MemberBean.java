/*
 * Holds the member's profile and order counters as Gson maps them, plus two mobile fields that are
 * filled in after the main parse. Strings start as "" and the boolean as false, so absent keys
 * read as empty or false. Counts, rank and the vip flag are all text, so any test on them is a
 * string comparison.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in member (member_index/index, member_info).
 */
public class MemberBean {
    @SerializedName("member_id")
    private String memberId = "";
    @SerializedName("user_name")
    private String userName = "";
    /**
     * avatar is kept as the server's string; nothing here adds a host or checks that it is a URL.
     */
    @SerializedName("avatar")
    private String avatar = "";
    /**
     * rank is text; nothing here maps it to a level name.
     */
    @SerializedName("rank")
    private String rank = "";
    @SerializedName("favorites_goods")
    private String favoritesGoods = "";
    @SerializedName("favorites_store")
    private String favoritesStore = "";
    /**
     * The three order counters are text; an absent key leaves "", which is not the same as "0"
     * when compared or shown.
     */
    @SerializedName("order_nopay_count")
    private String orderNopayCount = "";
    @SerializedName("order_noreceipt_count")
    private String orderNoreceiptCount = "";
    @SerializedName("order_noeval_count")
    private String orderNoevalCount = "";
    /**
     * Count of open returns; the key is "return", a Java keyword.
     */
    @SerializedName("return")
    private String returnX = "";
    /**
     * is_decorates_vip is a string flag, so a check on it compares text; its possible values are
     * not fixed here.
     */
    @SerializedName("is_decorates_vip")
    private String isDecoratesVip = "";
    /**
     * Set by MineFragment from member_account/get_mobile_info (state).
     */
    @SerializedName("mobiel_state")
    private boolean mobielState = false;
    /**
     * Set by MineFragment from member_account/get_mobile_info (mobile).
     */
    @SerializedName("user_mobile")
    private String userMobile = "";

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getFavoritesGoods() {
        return favoritesGoods;
    }

    public void setFavoritesGoods(String favoritesGoods) {
        this.favoritesGoods = favoritesGoods;
    }

    public String getFavoritesStore() {
        return favoritesStore;
    }

    public void setFavoritesStore(String favoritesStore) {
        this.favoritesStore = favoritesStore;
    }

    public String getOrderNopayCount() {
        return orderNopayCount;
    }

    public void setOrderNopayCount(String orderNopayCount) {
        this.orderNopayCount = orderNopayCount;
    }

    public String getOrderNoreceiptCount() {
        return orderNoreceiptCount;
    }

    public void setOrderNoreceiptCount(String orderNoreceiptCount) {
        this.orderNoreceiptCount = orderNoreceiptCount;
    }

    public String getOrderNoevalCount() {
        return orderNoevalCount;
    }

    public void setOrderNoevalCount(String orderNoevalCount) {
        this.orderNoevalCount = orderNoevalCount;
    }

    /**
     * The getter and setter carry the X suffix of the field, because the key name "return" cannot
     * be a Java identifier.
     */
    public String getReturnX() {
        return returnX;
    }

    public void setReturnX(String returnX) {
        this.returnX = returnX;
    }

    public String getIsDecoratesVip() {
        return isDecoratesVip;
    }

    public void setIsDecoratesVip(String isDecoratesVip) {
        this.isDecoratesVip = isDecoratesVip;
    }

    /**
     * The getter uses the is-prefix because the field is a boolean; its spelling follows the
     * mobiel_state key.
     */
    public boolean isMobielState() {
        return mobielState;
    }

    public void setMobielState(boolean mobielState) {
        this.mobielState = mobielState;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
