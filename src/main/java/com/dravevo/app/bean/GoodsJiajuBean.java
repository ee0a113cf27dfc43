/*
 * Holds one goods entry as Gson maps it. It has both a base price and a promotion price, both a
 * goods_image and a goods_image_url string, the is_book and is_pintuan strings, and the group_flag
 * and xianshi_flag booleans. Strings start as "" and booleans as false, which is what an absent
 * key leaves. HomeBean.GoodsBean maps the same keys, minus goods_price and goods_image_url, plus
 * goods_salenum.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class GoodsJiajuBean {
    @SerializedName("goods_id")
    private String goodsId = "";
    @SerializedName("goods_name")
    private String goodsName = "";
    @SerializedName("goods_price")
    private String goodsPrice = "";
    @SerializedName("goods_promotion_price")
    private String goodsPromotionPrice = "";
    /**
     * goods_image and goods_image_url are separate keys, and neither is derived from the other
     * here.
     */
    @SerializedName("goods_image")
    private String goodsImage = "";
    @SerializedName("goods_image_url")
    private String goodsImageUrl = "";
    @SerializedName("goods_attr_class")
    private String goodsAttrClass = "";
    /**
     * is_book and is_pintuan arrive as strings, so any test on them is a string comparison, unlike
     * the two boolean flags below.
     */
    @SerializedName("is_book")
    private String isBook = "";
    @SerializedName("is_pintuan")
    private String isPintuan = "";
    /**
     * A JSON boolean; it is false both when the key is absent and when the server sends false.
     */
    @SerializedName("group_flag")
    private boolean groupFlag = false;
    @SerializedName("xianshi_flag")
    private boolean xianshiFlag = false;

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

    public String getGoodsPromotionPrice() {
        return goodsPromotionPrice;
    }

    public void setGoodsPromotionPrice(String goodsPromotionPrice) {
        this.goodsPromotionPrice = goodsPromotionPrice;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsAttrClass() {
        return goodsAttrClass;
    }

    public void setGoodsAttrClass(String goodsAttrClass) {
        this.goodsAttrClass = goodsAttrClass;
    }

    public String getIsBook() {
        return isBook;
    }

    public void setIsBook(String isBook) {
        this.isBook = isBook;
    }

    public String getIsPintuan() {
        return isPintuan;
    }

    public void setIsPintuan(String isPintuan) {
        this.isPintuan = isPintuan;
    }

    public boolean isGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(boolean groupFlag) {
        this.groupFlag = groupFlag;
    }

    public boolean isXianshiFlag() {
        return xianshiFlag;
    }

    public void setXianshiFlag(boolean xianshiFlag) {
        this.xianshiFlag = xianshiFlag;
    }
}
