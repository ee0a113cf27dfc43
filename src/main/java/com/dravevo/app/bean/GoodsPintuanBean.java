/*
 * Holds one pintuan list entry as Gson maps it: the goods id, pintuan_name, pintuan_image and the
 * pintuan_success_buyers count. The first three start as "", but the buyer count starts as null.
 * As a result, only that getter can return null when its key is missing.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class GoodsPintuanBean {
    @SerializedName("goods_id")
    private String goodsId = "";
    @SerializedName("pintuan_name")
    private String pintuanName = "";
    /**
     * pintuan_image is passed on as given; no URL prefix is added here.
     */
    @SerializedName("pintuan_image")
    private String pintuanImage = "";
    /**
     * null while the key is absent: GoodsPintuanListAdapter shows "0" then.
     */
    @SerializedName("pintuan_success_buyers")
    private String pintuanSuccessBuyers = null;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPintuanName() {
        return pintuanName;
    }

    public void setPintuanName(String pintuanName) {
        this.pintuanName = pintuanName;
    }

    public String getPintuanImage() {
        return pintuanImage;
    }

    public void setPintuanImage(String pintuanImage) {
        this.pintuanImage = pintuanImage;
    }

    public String getPintuanSuccessBuyers() {
        return pintuanSuccessBuyers;
    }

    public void setPintuanSuccessBuyers(String pintuanSuccessBuyers) {
        this.pintuanSuccessBuyers = pintuanSuccessBuyers;
    }
}
