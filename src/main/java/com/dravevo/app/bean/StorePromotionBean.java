/*
 * Groups a store's promotions into five lists, one per JSON key, and Gson parses each list into
 * its own item type. Every list starts empty, so a response that leaves a key out yields an empty
 * list rather than null. The getters return the lists themselves, not copies. Four item types
 * describe goods and share goods_id, goods_name, goods_price and goods_salenum, each adding an
 * amount field of its own. YouhuiBean alone describes a voucher instead of goods.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A store's promotions (store/store_promotion, promotion).
 */
public class StorePromotionBean {
    /**
     * An absent key keeps its empty list; an explicit JSON null for any of the five keys replaces
     * that list with null, which its getter then returns.
     */
    @SerializedName("youhui")
    private ArrayList<YouhuiBean> youhui = new ArrayList<>();
    @SerializedName("pindan")
    private ArrayList<PindanBean> pindan = new ArrayList<>();
    @SerializedName("xianshi")
    private ArrayList<XianshiBean> xianshi = new ArrayList<>();
    @SerializedName("groupbuy")
    private ArrayList<GroupbuyBean> groupbuy = new ArrayList<>();
    @SerializedName("yufukuan")
    private ArrayList<YufukuanBean> yufukuan = new ArrayList<>();

    public ArrayList<YouhuiBean> getYouhui() {
        return youhui;
    }

    /**
     * Each setter swaps the reference outright; code that took the old list from a getter keeps
     * holding the old list.
     */
    public void setYouhui(ArrayList<YouhuiBean> youhui) {
        this.youhui = youhui;
    }

    public ArrayList<PindanBean> getPindan() {
        return pindan;
    }

    public void setPindan(ArrayList<PindanBean> pindan) {
        this.pindan = pindan;
    }

    public ArrayList<XianshiBean> getXianshi() {
        return xianshi;
    }

    public void setXianshi(ArrayList<XianshiBean> xianshi) {
        this.xianshi = xianshi;
    }

    public ArrayList<GroupbuyBean> getGroupbuy() {
        return groupbuy;
    }

    public void setGroupbuy(ArrayList<GroupbuyBean> groupbuy) {
        this.groupbuy = groupbuy;
    }

    public ArrayList<YufukuanBean> getYufukuan() {
        return yufukuan;
    }

    public void setYufukuan(ArrayList<YufukuanBean> yufukuan) {
        this.yufukuan = yufukuan;
    }

    /**
     * One voucher offer with an id, a price and a limit, all kept as text. It reads the same
     * voucher_t_id key as StoreBuyBean.StoreVoucherInfoBean, but its price key is voucher_t_price
     * rather than voucher_price.
     */
    public static class YouhuiBean {
        @SerializedName("voucher_t_id")
        private String voucherTId = "";
        @SerializedName("voucher_t_price")
        private String voucherTPrice = "";
        /**
         * Limit and price are both plain strings, and this class makes no comparison between them
         * or with an order total.
         */
        @SerializedName("voucher_t_limit")
        private String voucherTLimit = "";

        public String getVoucherTId() {
            return voucherTId;
        }

        public void setVoucherTId(String voucherTId) {
            this.voucherTId = voucherTId;
        }

        public String getVoucherTPrice() {
            return voucherTPrice;
        }

        public void setVoucherTPrice(String voucherTPrice) {
            this.voucherTPrice = voucherTPrice;
        }

        public String getVoucherTLimit() {
            return voucherTLimit;
        }

        public void setVoucherTLimit(String voucherTLimit) {
            this.voucherTLimit = voucherTLimit;
        }
    }

    /**
     * A goods item with its normal goods_price and a separate pintuan_price, both kept as text, so
     * any difference between them has to be worked out after parsing both.
     */
    public static class PindanBean {
        @SerializedName("goods_id")
        private String goodsId = "";
        @SerializedName("goods_name")
        private String goodsName = "";
        @SerializedName("goods_image")
        private String goodsImage = "";
        @SerializedName("goods_price")
        private String goodsPrice = "";
        /**
         * The sale count is text, not an int, unlike StoreInfoBean's store_collect; a JSON number
         * arrives as its text form, so 150 becomes "150".
         */
        @SerializedName("goods_salenum")
        private String goodsSalenum = "";
        @SerializedName("pintuan_price")
        private String pintuanPrice = "";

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

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsSalenum() {
            return goodsSalenum;
        }

        public void setGoodsSalenum(String goodsSalenum) {
            this.goodsSalenum = goodsSalenum;
        }

        public String getPintuanPrice() {
            return pintuanPrice;
        }

        public void setPintuanPrice(String pintuanPrice) {
            this.pintuanPrice = pintuanPrice;
        }
    }

    /**
     * Has the same keys as PindanBean, field for field, except the last one, xianshi_price, so
     * code that handles both kinds reads a different getter for the special price.
     */
    public static class XianshiBean {
        @SerializedName("goods_id")
        private String goodsId = "";
        @SerializedName("goods_name")
        private String goodsName = "";
        @SerializedName("goods_image")
        private String goodsImage = "";
        @SerializedName("goods_price")
        private String goodsPrice = "";
        @SerializedName("goods_salenum")
        private String goodsSalenum = "";
        /**
         * Text like goods_price; this class does not compare the two.
         */
        @SerializedName("xianshi_price")
        private String xianshiPrice = "";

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

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsSalenum() {
            return goodsSalenum;
        }

        public void setGoodsSalenum(String goodsSalenum) {
            this.goodsSalenum = goodsSalenum;
        }

        public String getXianshiPrice() {
            return xianshiPrice;
        }

        public void setXianshiPrice(String xianshiPrice) {
            this.xianshiPrice = xianshiPrice;
        }
    }

    /**
     * Unlike the other goods items, it reads its picture from groupbuy_image rather than
     * goods_image, and it also carries store_id. It has no goodsImage field, so code that shows
     * pictures for every promotion kind must call getGroupbuyImage() here.
     */
    public static class GroupbuyBean {
        @SerializedName("goods_id")
        private String goodsId = "";
        @SerializedName("goods_name")
        private String goodsName = "";
        /**
         * Among the promotion items, only GroupbuyBean carries store_id, so each group-buy row
         * names its store itself.
         */
        @SerializedName("store_id")
        private String storeId = "";
        @SerializedName("groupbuy_image")
        private String groupbuyImage = "";
        @SerializedName("goods_price")
        private String goodsPrice = "";
        @SerializedName("goods_salenum")
        private String goodsSalenum = "";
        /**
         * Text like goodsPrice; no relation between the two prices is enforced here.
         */
        @SerializedName("groupbuy_price")
        private String groupbuyPrice = "";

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

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getGroupbuyImage() {
            return groupbuyImage;
        }

        public void setGroupbuyImage(String groupbuyImage) {
            this.groupbuyImage = groupbuyImage;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsSalenum() {
            return goodsSalenum;
        }

        public void setGoodsSalenum(String goodsSalenum) {
            this.goodsSalenum = goodsSalenum;
        }

        public String getGroupbuyPrice() {
            return groupbuyPrice;
        }

        public void setGroupbuyPrice(String groupbuyPrice) {
            this.groupbuyPrice = groupbuyPrice;
        }
    }

    /**
     * Its one extra amount uses the book_down_payment key, the same key StoreBuyBean.GoodsListBean
     * reads, but this bean has neither book_final_payment nor is_book.
     */
    public static class YufukuanBean {
        @SerializedName("goods_id")
        private String goodsId = "";
        @SerializedName("goods_name")
        private String goodsName = "";
        @SerializedName("goods_image")
        private String goodsImage = "";
        @SerializedName("goods_price")
        private String goodsPrice = "";
        @SerializedName("goods_salenum")
        private String goodsSalenum = "";
        /**
         * Defaults to an empty string when absent, so an item without this key still parses, with
         * an empty amount.
         */
        @SerializedName("book_down_payment")
        private String bookDownPayment = "";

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

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsSalenum() {
            return goodsSalenum;
        }

        public void setGoodsSalenum(String goodsSalenum) {
            this.goodsSalenum = goodsSalenum;
        }

        public String getBookDownPayment() {
            return bookDownPayment;
        }

        public void setBookDownPayment(String bookDownPayment) {
            this.bookDownPayment = bookDownPayment;
        }
    }
}
