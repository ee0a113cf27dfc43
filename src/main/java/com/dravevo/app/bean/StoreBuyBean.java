/*
 * Describes one store's share of a checkout. Gson fills the store name, the goods lines and an
 * optional voucher from the response; the checkout code then writes the note, freight, red packet
 * text, total and cart key into the same object through its setters, so one instance carries both
 * parsed and locally set values. GoodsListBean rows hold per-item prices and booking amounts, and
 * StoreVoucherInfoBean holds the store's voucher.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One store's part of an order in checkout (member_buy/buy_step1, store_cart_list).
 */
public class StoreBuyBean {
    @SerializedName("store_name")
    private String storeName = "";
    /**
     * Starts empty, and the getter returns this same list rather than a copy, so adding or
     * removing rows through getGoodsList() changes the bean.
     */
    @SerializedName("goods_list")
    private ArrayList<GoodsListBean> goodsList = new ArrayList<>();
    /**
     * null when the store offers no voucher.
     */
    @SerializedName("store_voucher_info")
    private StoreVoucherInfoBean storeVoucherInfo = null;
    /**
     * Set by BuyActivity: this store's key in store_cart_list.
     */
    @SerializedName("key")
    private String key = "";
    /**
     * Set by the screen: the buyer's note to this store.
     */
    @SerializedName("message")
    private String message = "";
    /**
     * Set by BuyActivity from address_api content.
     */
    @SerializedName("logistics_money")
    private String logisticsMoney = "";
    /**
     * Set by BuyActivity from the chosen red packet.
     */
    @SerializedName("red_pack_desc")
    private String redPackDesc = "";
    /**
     * Set by BuyActivity from store_final_total_list.
     */
    @SerializedName("total_money")
    private String totalMoney = "";

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public ArrayList<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Can return null, unlike the getters whose fields start non-null, so callers need a null
     * check before reading getVoucherPrice().
     */
    public StoreVoucherInfoBean getStoreVoucherInfo() {
        return storeVoucherInfo;
    }

    public void setStoreVoucherInfo(StoreVoucherInfoBean storeVoucherInfo) {
        this.storeVoucherInfo = storeVoucherInfo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLogisticsMoney() {
        return logisticsMoney;
    }

    /**
     * Freight, like every amount in this bean, is plain text, so this class does no arithmetic or
     * rounding; any sum has to parse the values first.
     */
    public void setLogisticsMoney(String logisticsMoney) {
        this.logisticsMoney = logisticsMoney;
    }

    public String getRedPackDesc() {
        return redPackDesc;
    }

    public void setRedPackDesc(String redPackDesc) {
        this.redPackDesc = redPackDesc;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * One goods line in the store's order, with every value kept as text; goodsNum is a string
     * too, so a quantity must be parsed before it is multiplied with goodsPrice.
     */
    public static class GoodsListBean {
        @SerializedName("goods_name")
        private String goodsName = "";
        @SerializedName("goods_image_url")
        private String goodsImageUrl = "";
        @SerializedName("goods_price")
        private String goodsPrice = "";
        @SerializedName("goods_num")
        private String goodsNum = "";
        @SerializedName("goods_subsidyrice")
        private String goodsSubsidyrice = "";
        /**
         * A string, not a boolean, so Gson keeps whatever the server sends here as text, and a
         * JSON true or false arrives as the text true or false; the two book_* amounts beside it
         * default to empty strings when absent.
         */
        @SerializedName("is_book")
        private String isBook = "";
        @SerializedName("book_down_payment")
        private String bookDownPayment = "";
        @SerializedName("book_final_payment")
        private String bookFinalPayment = "";

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public void setGoodsImageUrl(String goodsImageUrl) {
            this.goodsImageUrl = goodsImageUrl;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsSubsidyrice() {
            return goodsSubsidyrice;
        }

        public void setGoodsSubsidyrice(String goodsSubsidyrice) {
            this.goodsSubsidyrice = goodsSubsidyrice;
        }

        public String getIsBook() {
            return isBook;
        }

        public void setIsBook(String isBook) {
            this.isBook = isBook;
        }

        public String getBookDownPayment() {
            return bookDownPayment;
        }

        public void setBookDownPayment(String bookDownPayment) {
            this.bookDownPayment = bookDownPayment;
        }

        public String getBookFinalPayment() {
            return bookFinalPayment;
        }

        public void setBookFinalPayment(String bookFinalPayment) {
            this.bookFinalPayment = bookFinalPayment;
        }
    }

    /**
     * Built only when the response carries a store_voucher_info object; its voucher_t_id key is
     * the same one StorePromotionBean.YouhuiBean reads, and voucherPrice is text like every amount
     * here.
     */
    public static class StoreVoucherInfoBean {
        @SerializedName("voucher_t_id")
        private String voucherTId = "";
        @SerializedName("voucher_store_id")
        private String voucherStoreId = "";
        @SerializedName("voucher_price")
        private String voucherPrice = "";

        public String getVoucherTId() {
            return voucherTId;
        }

        public void setVoucherTId(String voucherTId) {
            this.voucherTId = voucherTId;
        }

        public String getVoucherStoreId() {
            return voucherStoreId;
        }

        public void setVoucherStoreId(String voucherStoreId) {
            this.voucherStoreId = voucherStoreId;
        }

        public String getVoucherPrice() {
            return voucherPrice;
        }

        public void setVoucherPrice(String voucherPrice) {
            this.voucherPrice = voucherPrice;
        }
    }
}
