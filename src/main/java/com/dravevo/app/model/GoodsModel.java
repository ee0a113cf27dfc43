/*
 * Builds the goods requests on the "goods" action, each sent by GET through the shared client.
 * Most take a goods, store or pd id and fetch filters, body, details, pintuan groups, a calc
 * result, evaluations or the goods list. The two paged calls, goodsEvaluate and goodsList, send
 * page from BaseConstant.PAGE and curpage from the caller, so callers only advance curpage.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class GoodsModel {

    private final String ACT = "goods";
    private static volatile GoodsModel instance;

    public GoodsModel() {
    }

    public static GoodsModel get() {
        if (instance == null) {
            synchronized (GoodsModel.class) {
                if (instance == null) {
                    instance = new GoodsModel();
                }
            }
        }
        return instance;
    }

    public void goodsFilter(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "goods_filter").get(listener);
    }

    public void goodsBrandFilter(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "goods_brand_filter").get(listener);
    }

    public void goodsBody(String goodsId, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "goods_body").add("goods_id", goodsId).get(listener);
    }

    public void goodsDetailed(String goodsId, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "goods_detail").add("goods_id", goodsId).get(listener);
    }

    /**
     * Sends get_pintuan_group with pd_id, while IndexModel.getPintuanGrounp sends the same
     * operation with no parameters.
     */
    public void getPintuanGrounp(String pdId, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_pintuan_group").add("pd_id", pdId).get(listener);
    }
    /**
     * Takes the same pd_id parameter as the method above but calls the _new operation, a separate
     * server call.
     */
    public void getPintuanGrounpNew(String pdId, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_pintuan_group_new").add("pd_id", pdId).get(listener);
    }

    /**
     * calc needs both goods_id and area_id; AreaModel.areaList uses the same area_id key.
     */
    public void calc(String goodsId, String areaId, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "calc").add("goods_id", goodsId).add("area_id", areaId).get(listener);
    }

    public void goodsEvaluate(String storeId, String goodsId, String type, String curpage, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "goods_evaluate").add("store_id", storeId).add("goods_id", goodsId).add("type", type).add("page", BaseConstant.PAGE).add("curpage", curpage).get(listener);
    }

    /**
     * Fourteen caller values plus the fixed page are added on every call, in parameter order; page
     * is the only value the caller cannot set.
     */
    public void goodsList(String keyword, String order, String key, String priceFrom, String priceTo, String areaId, String gcId, String brandId, String goodsStyle, String groupbuy, String xianshi, String pintuan, String isBook, String curpage, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "goods_list")
                .add("keyword", keyword)
                .add("order", order)
                .add("key", key)
                .add("price_from", priceFrom)
                .add("price_to", priceTo)
                .add("area_id", areaId)
                .add("gc_id", gcId)
                .add("brand_id", brandId)
                .add("goods_style", goodsStyle)
                .add("groupbuy", groupbuy)
                .add("xianshi", xianshi)
                .add("pintuan", pintuan)
                .add("is_book", isBook)
                .add("page", BaseConstant.PAGE)
                .add("curpage", curpage)
                .get(listener);
    }
}
