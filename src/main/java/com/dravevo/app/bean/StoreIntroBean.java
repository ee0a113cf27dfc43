/*
 * Holds a store's introduction page as Gson parses it: mostly text fields, one boolean, and one
 * nested StoreCreditBean that groups three CreditBean scores. Every nested object is created up
 * front, so a chain such as getStoreCredit().getStoreServicecredit().getCredit() returns an empty
 * string instead of throwing when the response leaves the credit keys out. The same chain can
 * still hit null if the response sends store_credit or one of its scores as an explicit JSON null,
 * or if a caller passes null to a setter.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A store's introduction (store/store_intro, store_info).
 */
public class StoreIntroBean {
    @SerializedName("store_id")
    private String storeId = "";
    @SerializedName("store_name")
    private String storeName = "";
    @SerializedName("store_avatar")
    private String storeAvatar = "";
    @SerializedName("sc_name")
    private String scName = "";
    /**
     * A String here, unlike StoreInfoBean's.
     */
    @SerializedName("store_collect")
    private String storeCollect = "";
    /**
     * A primitive, so a JSON null keeps false; the key and type match StoreInfoBean's flag.
     */
    @SerializedName("is_favorate")
    private boolean isFavorate = false;
    /**
     * Example: a store_credit object holding only store_desccredit with credit "4.8" gives that
     * CreditBean the credit "4.8" and an empty percentText. The service and delivery scores stay
     * the empty CreditBeans built by StoreCreditBean's own initializers.
     */
    @SerializedName("store_credit")
    private StoreCreditBean storeCredit = new StoreCreditBean();
    @SerializedName("store_time_text")
    private String storeTimeText = "";
    @SerializedName("order_count")
    private String orderCount = "";
    @SerializedName("store_zy")
    private String storeZy = "";
    @SerializedName("store_address")
    private String storeAddress = "";
    /**
     * Kept as text, so any leading zeros or symbols in the sent string survive; nothing here
     * checks its format.
     */
    @SerializedName("store_phone")
    private String storePhone = "";
    @SerializedName("store_brand_introduce")
    private String storeBrandIntroduce = "";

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

    public String getStoreAvatar() {
        return storeAvatar;
    }

    public void setStoreAvatar(String storeAvatar) {
        this.storeAvatar = storeAvatar;
    }

    public String getScName() {
        return scName;
    }

    public void setScName(String scName) {
        this.scName = scName;
    }

    /**
     * Returns the count as text, and Gson stores a numeric JSON value as its text form, so
     * comparing this with StoreInfoBean's int count means parsing it first.
     */
    public String getStoreCollect() {
        return storeCollect;
    }

    public void setStoreCollect(String storeCollect) {
        this.storeCollect = storeCollect;
    }

    public boolean isIsFavorate() {
        return isFavorate;
    }

    public void setIsFavorate(boolean isFavorate) {
        this.isFavorate = isFavorate;
    }

    public StoreCreditBean getStoreCredit() {
        return storeCredit;
    }

    public void setStoreCredit(StoreCreditBean storeCredit) {
        this.storeCredit = storeCredit;
    }

    public String getStoreTimeText() {
        return storeTimeText;
    }

    public void setStoreTimeText(String storeTimeText) {
        this.storeTimeText = storeTimeText;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getStoreZy() {
        return storeZy;
    }

    public void setStoreZy(String storeZy) {
        this.storeZy = storeZy;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getStoreBrandIntroduce() {
        return storeBrandIntroduce;
    }

    public void setStoreBrandIntroduce(String storeBrandIntroduce) {
        this.storeBrandIntroduce = storeBrandIntroduce;
    }

    /**
     * Each of the three keys starts as its own CreditBean, and none is shared, so setting or
     * changing one score leaves the other two as they were.
     */
    public static class StoreCreditBean {
        @SerializedName("store_desccredit")
        private CreditBean storeDesccredit = new CreditBean();
        @SerializedName("store_servicecredit")
        private CreditBean storeServicecredit = new CreditBean();
        @SerializedName("store_deliverycredit")
        private CreditBean storeDeliverycredit = new CreditBean();

        public CreditBean getStoreDesccredit() {
            return storeDesccredit;
        }

        public void setStoreDesccredit(CreditBean storeDesccredit) {
            this.storeDesccredit = storeDesccredit;
        }

        public CreditBean getStoreServicecredit() {
            return storeServicecredit;
        }

        public void setStoreServicecredit(CreditBean storeServicecredit) {
            this.storeServicecredit = storeServicecredit;
        }

        public CreditBean getStoreDeliverycredit() {
            return storeDeliverycredit;
        }

        public void setStoreDeliverycredit(CreditBean storeDeliverycredit) {
            this.storeDeliverycredit = storeDeliverycredit;
        }

        /**
         * One of the store's three scores: its credit and how it compares.
         */
        public static class CreditBean {
            /**
             * Both values stay as sent: credit is not parsed as a number, and percent_text is not
             * formatted here.
             */
            @SerializedName("credit")
            private String credit = "";
            @SerializedName("percent_text")
            private String percentText = "";

            public String getCredit() {
                return credit;
            }

            public void setCredit(String credit) {
                this.credit = credit;
            }

            public String getPercentText() {
                return percentText;
            }

            public void setPercentText(String percentText) {
                this.percentText = percentText;
            }
        }


    }
}
