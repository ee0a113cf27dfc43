/*
 * Holds one goods entry as Gson maps it: id, name and image URL, plus goods_price and a second
 * amount under goods_subsidyrice. Every field starts as "", so an absent key gives an empty
 * string. Both amounts stay as text for callers to parse.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class GoodsSalseBean {
    @SerializedName("goods_id")
    private String goodsId = "";
    @SerializedName("goods_name")
    private String goodsName = "";
    @SerializedName("goods_price")
    private String goodsPrice = "";
    /**
     * The key is spelled goods_subsidyrice and the field copies that spelling; the annotation must
     * match the server key exactly.
     */
    @SerializedName("goods_subsidyrice")
    private String goodsSubsidyrice = "";
    @SerializedName("goods_image_url")
    private String goodsImageUrl = "";

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsSubsidyrice() {
        return goodsSubsidyrice;
    }

    public void setGoodsSubsidyrice(String goodsSubsidyrice) {
        this.goodsSubsidyrice = goodsSubsidyrice;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }
}
