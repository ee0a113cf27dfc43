/*
 * Holds one store's id, name, label and position as Gson parses them from store_* keys, with every
 * value kept as text and defaulting to an empty string when its key is absent.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class StoreBrandBean {
    @SerializedName("store_id")
    private String storeId = "";
    @SerializedName("store_name")
    private String storeName = "";
    @SerializedName("store_label")
    private String storeLabel = "";
    /**
     * Latitude and longitude stay strings, so anything that places the store on a map must parse
     * both first; StoreInfoBean reads the same two keys.
     */
    @SerializedName("store_lat")
    private String storeLat = "";
    @SerializedName("store_lng")
    private String storeLng = "";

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

    public String getStoreLabel() {
        return storeLabel;
    }

    public void setStoreLabel(String storeLabel) {
        this.storeLabel = storeLabel;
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
}
