package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 店铺街
 */
public class StoreModel {

    /**
     * ACT is used by most methods here. streetClass and shopClass use "shop_class", and streetList
     * uses "shop", so changing ACT leaves those three untouched.
     */
    private final String ACT = "store";
    private static volatile StoreModel instance = null;

    /**
     * Double-checked singleton. The lock is taken only until the first instance exists.
     */
    public static StoreModel get() {
        if (instance == null) {
            synchronized (StoreModel.class) {
                if (instance == null) {
                    instance = new StoreModel();
                }
            }
        }
        return instance;
    }

    /**
     * 店铺街首页
     * @param listener
     */
    public void streetClass(final BaseHttpListener listener) {
        // Fetches store categories with no parameters. The category ids returned can feed
        // shopClass and streetList.
        BaseHttpClient.get()
                .ready("shop_class", "index")
                .get(listener);
    }

    /**
     * 根据分类获取店铺
     * @param scId
     * @param listener
     */
    public void shopClass(String scId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready("shop_class", "get_class_shop")
                .add("sc_id", scId)
                .get(listener);
    }

    /**
     * 店铺信息
     * @param storeId 店铺ID
     * @param listener
     */
    public void storeInfo(String storeId, final BaseHttpListener listener) {
        // storeInfo, storeIntro, storePromotion and storeGoodsClass all post only store_id and
        // differ only by action.
        BaseHttpClient.get()
                .ready(ACT, "store_info")
                .add("store_id", storeId)
                .post(listener);
    }

    /**
     * 店铺简介
     * @param storeId
     * @param listener
     */
    public void storeIntro(String storeId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "store_intro")
                .add("store_id", storeId)
                .post(listener);
    }

    /**
     * 店铺正在进行的促销活动
     * @param storeId
     * @param listener
     */
    public void storePromotion(String storeId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "store_promotion")
                .add("store_id", storeId)
                .post(listener);
    }

    /**
     * 店铺商品分类
     * @param storeId
     * @param listener
     */
    public void storeGoodsClass(String storeId, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "store_goods_class")
                .add("store_id", storeId)
                .post(listener);
    }

    /**
     * 获取本店新品
     * @param storeId
     * @param curPage 当前页码
     * @param listener
     */
    public void storeNewGoods(String storeId, String curPage, final BaseHttpListener listener) {
        // Paged GET. The page size is fixed by BaseConstant.PAGE, so callers pass only the store
        // and the page number.
        BaseHttpClient.get()
                .ready(ACT, "store_new_goods")
                .add("store_id", storeId)
                .add("page", BaseConstant.PAGE) // 每页数量
                .add("curpage", curPage)    // 当前页码
                .get(listener);
    }

    /**
     * 获取店铺列表
     * @param keyword       检索字
     * @param scId          店铺分类ID
     * @param listener
     */
    public void streetList(String keyword, String scId, String curPage, final BaseHttpListener listener) {
        // key is fixed at "4", so the street list is always in that order and callers cannot
        // choose another sort.
        BaseHttpClient.get()
                .ready("shop", "shop_list")
                .add("key", "4")                  // 4:店铺销量降序，3:店铺销量升序
                .add("keyword", keyword)     // 检索字
                .add("sc_id", scId)               // 店铺分类ID
                .add("page", BaseConstant.PAGE)   // 每页数量
                .add("curpage", curPage)           // 当前页码
                .get(listener);
    }

    /**
     * 本店商品销售排行
     * @param storeId
     * @param ordertype 排行类别：num-销售量；collect-收藏量；gc-分类；brand-品牌；price-价格区间
     * @param num       排行商品数
     * @param listener
     */
    public void storeGoodsRank(String storeId, String ordertype, String num, final BaseHttpListener listener) {
        // Posted, not GET. num is passed through as a string, so the caller sets how many ranked
        // goods come back.
        BaseHttpClient.get()
                .ready(ACT, "store_goods_rank")
                .add("store_id", storeId)
                .add("ordertype", ordertype)
                .add("num", num)
                .post(listener);
    }

    /**
     * 获取本店商品列表
     * @param storeId           店铺ID
     * @param keyword           检索字
     * @param order             排序：1:升序 2:降序
     * @param key               排序：1:价格排序 2:销量排序 3:评价排序 4:收藏量排序
     * @param priceFrom         价格区间：起始
     * @param priceTo           价格区间：最大
     * @param areaId            所在地点
     * @param gcId              分类ID
     * @param stcId             店内分类ID
     * @param brandId           品牌ID
     * @param goodsStyle        商品特色分类
     * @param groupbuy          抢购商品
     * @param xianshi           限时折扣
     * @param pintuan           拼团
     * @param goodsLevel        商品星级
     * @param curPage           当前页码
     * @param listener
     */
    public void storeGoods(String storeId, String keyword, String order, String key, String priceFrom, String priceTo,
                           String areaId, String gcId, String stcId, String brandId, String goodsStyle, String groupbuy,
                           String xianshi, String pintuan, String goodsLevel, String curPage, final BaseHttpListener listener) {
        // Every filter is added on every call, so callers pass unused filters instead of leaving
        // them out. key here is the sort field 1 to 4, not the fixed "4" of streetList.
        BaseHttpClient.get()
                .ready(ACT, "store_goods")
                .add("store_id", storeId)
                .add("keyword", keyword)    // 搜索关键词
                .add("order", order)        // 排序方式
                .add("key", key)            // 排序字段
                .add("price_from", priceFrom)
                .add("price_to", priceTo)
                .add("area_id", areaId)     // 所在地点
                .add("gc_id", gcId)         // 分类ID
                .add("stc_id", stcId)       // 店内分类
                .add("brand_id", brandId)   // 品牌ID
                .add("goods_style", goodsStyle)   // 商品特色分类
                .add("groupbuy", groupbuy)        // 抢购商品
                .add("xianshi", xianshi)          // 限时折扣
                .add("pintuan", pintuan)         // 拼团
                .add("goods_level", goodsLevel) // 商品星级
                .add("page", BaseConstant.PAGE)         // 每页数量
                .add("curpage", curPage)               // 当前页码
                .get(listener);
    }

    /**
     * 获取大型商品列表
     * @param gc_id
     * @param goods_style
     * @param price_from
     * @param price_to
     * @param listener
     */
    public void getBigGoods(String gc_id, String goods_style, String price_from, String price_to, final BaseHttpListener listener) {
        // Same store_goods action as storeGoods, but store_id is fixed at "1", the page size at 3
        // and the page at 1. At most 3 goods come back, with no paging.
        BaseHttpClient.get()
                .ready(ACT, "store_goods")
                .add("store_id", "1")
                .add("gc_id", gc_id)
                .add("goods_style", goods_style)
                .add("price_from", price_from)
                .add("price_to", price_to)
                .add("page", "3")
                .add("curpage", "1")
                .get(listener);
    }
    /**
     * 获取小型商品列表
     * @param gc_id
     * @param listener
     */
    public void getSmallGoods(String gc_id,final BaseHttpListener listener) {
        // Fixed store "1", filtered only by gc_id. Page size 4, first page only.
        BaseHttpClient.get()
                .ready(ACT, "store_goods")
                .add("store_id", "1")
                .add("gc_id", gc_id)
                .add("page", "4")
                .add("curpage", "1")
                .get(listener);
    }
    /**
     * 获取商品列表
     * @param listener
     */
    public void getGoods(final BaseHttpListener listener) {
        // Fixed store "1" with no filters. The first 10 goods only.
        BaseHttpClient.get()
                .ready(ACT, "store_goods")
                .add("store_id", "1")
                .add("page", "10")
                .add("curpage", "1")
                .get(listener);
    }
}
