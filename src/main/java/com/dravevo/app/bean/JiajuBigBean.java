/*
 * Holds four strings, gc_id, gc_name, price_from and price_to, each starting as "". The prices are
 * text, and nothing here orders or validates the two bounds.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One row of JiajuBigActivity: a class and one price range, built by the screen.
 */
public class JiajuBigBean {
    @SerializedName("gc_id")
    private String gcId = "";
    @SerializedName("gc_name")
    private String gcName = "";
    /**
     * Either bound may stay "" when unset; parsing it as a number is up to the reader.
     */
    @SerializedName("price_from")
    private String priceFrom = "";
    @SerializedName("price_to")
    private String priceTo = "";

    public String getGcId() {
        return gcId;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    public String getGcName() {
        return gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName;
    }

    public String getPriceFrom() {
        return priceFrom;
    }

    public void setPriceFrom(String priceFrom) {
        this.priceFrom = priceFrom;
    }

    public String getPriceTo() {
        return priceTo;
    }

    public void setPriceTo(String priceTo) {
        this.priceTo = priceTo;
    }
}
