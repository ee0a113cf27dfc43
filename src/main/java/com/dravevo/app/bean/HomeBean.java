/*
 * Groups two Gson-mapped item types under an outer class that has no fields of its own.
 * AdvListBean holds five strings; GoodsBean holds eight strings and two booleans. Code outside
 * this file refers to them as HomeBean.AdvListBean and HomeBean.GoodsBean. Strings start as "" and
 * booleans as false, which is what absent keys leave.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Holder of the home page's item types: adverts (adv_list) and goods.
 */
public class HomeBean {

    /**
     * Both image and img are mapped as separate keys; each keeps its own value, and neither falls
     * back to the other.
     */
    public static class AdvListBean {
        /**
         * type, data and link are kept as given; nothing in this class interprets them.
         */
        @SerializedName("type")
        private String type = "";
        @SerializedName("data")
        private String data = "";
        @SerializedName("image")
        private String image = "";
        @SerializedName("img")
        private String img = "";
        @SerializedName("link")
        private String link = "";

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * This is not the package's top-level GoodsBean. It maps goods_promotion_price and goods_image
     * instead of goods_price and goods_image_url, adds the attr, is_book, is_pintuan and flag
     * keys, and has no type field. Inside HomeBean the plain name GoodsBean means this nested
     * class, so code here that wants the top-level class must use its full name.
     */
    public static class GoodsBean {
        @SerializedName("goods_id")
        private String goodsId = "";
        @SerializedName("goods_name")
        private String goodsName = "";
        @SerializedName("goods_promotion_price")
        private String goodsPromotionPrice = "";
        @SerializedName("goods_image")
        private String goodsImage = "";
        /**
         * Sale count as text; an absent key leaves an empty string, not 0.
         */
        @SerializedName("goods_salenum")
        private String goodsSalenum = "";
        /**
         * goods_attr_class is passed through as text; nothing here maps it to a class.
         */
        @SerializedName("goods_attr_class")
        private String goodsAttrClass = "";
        @SerializedName("is_book")
        private String isBook = "";
        @SerializedName("is_pintuan")
        private String isPintuan = "";
        /**
         * JSON booleans, unlike the string is_book and is_pintuan above; each is false when its
         * key is absent.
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

        public String getGoodsSalenum() {
            return goodsSalenum;
        }

        public void setGoodsSalenum(String goodsSalenum) {
            this.goodsSalenum = goodsSalenum;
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
}
