/*
 * Holds one browsed goods entry as Gson maps it: the id, the image URL and the promotion price.
 * Each is a string that starts as "" and stays so when its key is missing.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class GoodsBrowseBean {
    @SerializedName("goods_id")
    private String goodsId = "";
    @SerializedName("goods_image_url")
    private String goodsImageUrl = "";
    /**
     * Only the promotion price is carried; no base goods_price key is mapped here.
     */
    @SerializedName("goods_promotion_price")
    private String goodsPromotionPrice = "";

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsPromotionPrice() {
        return goodsPromotionPrice;
    }

    public void setGoodsPromotionPrice(String goodsPromotionPrice) {
        this.goodsPromotionPrice = goodsPromotionPrice;
    }
}
