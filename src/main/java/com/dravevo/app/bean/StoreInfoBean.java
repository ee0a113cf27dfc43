/*
 * Carries a store's home page data as Gson parses it: ids, images, address, credit and evaluation
 * text, position, the store_collect count, the is_favorate flag and a list of slider entries. Text
 * fields default to empty strings, the count to 0, the flag to false and the slider list to an
 * empty list, so absent keys never leave nulls. An explicit JSON null can still null out the
 * object-typed fields, but not the two primitives.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A store's home page (store/store_info, store_info).
 */
public class StoreInfoBean {
    @SerializedName("store_id")
    private String storeId = "";
    @SerializedName("store_name")
    private String storeName = "";
    @SerializedName("member_id")
    private String memberId = "";
    @SerializedName("store_avatar")
    private String storeAvatar = "";
    @SerializedName("mb_title_img")
    private String mbTitleImg = "";
    @SerializedName("store_address")
    private String storeAddress = "";
    @SerializedName("store_credit_text")
    private String storeCreditText = "";
    @SerializedName("store_evaluate_all")
    private String storeEvaluateAll = "";
    /**
     * Position stays text, as in StoreBrandBean, so both coordinates must be parsed before any
     * distance or map use.
     */
    @SerializedName("store_lat")
    private String storeLat = "";
    @SerializedName("store_lng")
    private String storeLng = "";
    /**
     * An int here, unlike StoreIntroBean's.
     */
    @SerializedName("store_collect")
    private int storeCollect = 0;
    /**
     * A primitive, so a JSON null leaves false; if the server sends the flag quoted, Gson applies
     * Boolean.parseBoolean, so only text equal to true, ignoring case, gives true.
     */
    @SerializedName("is_favorate")
    private boolean isFavorate = false;
    /**
     * Starts as an empty list, so an absent mb_sliders key yields zero sliders rather than null;
     * the getter returns this list itself, not a copy.
     */
    @SerializedName("mb_sliders")
    private ArrayList<MbSlidersBean> mbSliders = new ArrayList<>();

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

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getStoreAvatar() {
        return storeAvatar;
    }

    public void setStoreAvatar(String storeAvatar) {
        this.storeAvatar = storeAvatar;
    }

    public String getMbTitleImg() {
        return mbTitleImg;
    }

    public void setMbTitleImg(String mbTitleImg) {
        this.mbTitleImg = mbTitleImg;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreCreditText() {
        return storeCreditText;
    }

    public void setStoreCreditText(String storeCreditText) {
        this.storeCreditText = storeCreditText;
    }

    public String getStoreEvaluateAll() {
        return storeEvaluateAll;
    }

    public void setStoreEvaluateAll(String storeEvaluateAll) {
        this.storeEvaluateAll = storeEvaluateAll;
    }

    public String getStoreLat() {
        return storeLat;
    }

    public void setStoreLat(String storeLat) {
        this.storeLat = storeLat;
    }

    public String getStoreLng() {
        return storeLng;
    }

    public void setStoreLng(String storeLng) {
        this.storeLng = storeLng;
    }

    /**
     * Gson fills the int from a JSON number or a quoted whole number such as "12". A JSON null
     * leaves 0, while text that is not a whole number fails the whole parse with a
     * JsonSyntaxException.
     */
    public int getStoreCollect() {
        return storeCollect;
    }

    public void setStoreCollect(int storeCollect) {
        this.storeCollect = storeCollect;
    }

    public boolean isIsFavorate() {
        return isFavorate;
    }

    public void setIsFavorate(boolean isFavorate) {
        this.isFavorate = isFavorate;
    }

    public ArrayList<MbSlidersBean> getMbSliders() {
        return mbSliders;
    }

    public void setMbSliders(ArrayList<MbSlidersBean> mbSliders) {
        this.mbSliders = mbSliders;
    }

    /**
     * One slider entry with an image URL, a link and a type, all kept as text; nothing in this
     * class ties the type value to how the link is used.
     */
    public static class MbSlidersBean {
        @SerializedName("img_url")
        private String imgUrl = "";
        @SerializedName("link")
        private String link = "";
        @SerializedName("type")
        private String type = "";

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
