package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class GoodsStyleModel {
    private final String ACT = "goods_style";
    private static volatile GoodsStyleModel instance;

    public GoodsStyleModel() {
    }

    /**
     * Lazily creates one shared instance.
     */
    public static GoodsStyleModel get() {
        if (instance == null) {
            synchronized (GoodsStyleModel.class) {
                if (instance == null) {
                    instance = new GoodsStyleModel();
                }
            }
        }
        return instance;
    }

    public void getRecommendGoodsStyle(BaseHttpListener listener){
        // The op name is mixed case and is sent as written.
        BaseHttpClient.get().ready(ACT, "get_RecommendGoods_Style").get(listener);
    }
}
