/*
 * Describes one goods item for lists. Gson fills the id, name, price, image URL and sale count
 * from the server keys, while type is set by the screens. Every string starts as "", so an absent
 * key reads as empty, never null. Price and sale count stay as text that callers must parse before
 * doing arithmetic.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class GoodsBean {
    @SerializedName("goods_id")
    private String goodsId = "";
    @SerializedName("goods_name")
    private String goodsName = "";
    /**
     * Kept as text exactly as sent; no rounding or number format is applied here.
     */
    @SerializedName("goods_price")
    private String goodsPrice = "";
    @SerializedName("goods_image_url")
    private String goodsImageUrl = "";
    @SerializedName("goods_salenum")
    private String goodsSalenum = "";
    /**
     * Set by the screens, not the server: the grid row type (1 or 2).
     */
    @SerializedName("type")
    private int type = 0;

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

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsSalenum() {
        return goodsSalenum;
    }

    public void setGoodsSalenum(String goodsSalenum) {
        this.goodsSalenum = goodsSalenum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
