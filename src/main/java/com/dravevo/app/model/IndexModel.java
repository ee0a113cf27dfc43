/*
 * Groups ten GET calls on the "index" action through the shared client, covering index data,
 * adverts, update info, pintuan, sales lists, search keys and guess-your-like. None takes a value
 * from the caller; getGG is the only one that adds a parameter, and that value is fixed.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class IndexModel {

    private final String ACT = "index";
    private static volatile IndexModel instance;

    public IndexModel() {
    }

    public static IndexModel get() {
        if (instance == null) {
            synchronized (IndexModel.class) {
                if (instance == null) {
                    instance = new IndexModel();
                }
            }
        }
        return instance;
    }

    public void index(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "index").get(listener);
    }

    public void getGG(BaseHttpListener listener) {
        // ac_id is fixed to "1", the same value ArticleModel.articleList sends to the article
        // action.
        BaseHttpClient.get().ready(ACT, "getgg").add("ac_id", "1").get(listener);
    }

    public void appAd(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "app_ad").get(listener);
    }

    public void getUpdateApp(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_update_app").get(listener);
    }

    public void getPintuan(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_Pintuan").get(listener);
    }

    /**
     * Method and operation keep the spelling reSalse and re_salse; the variant below sends
     * re_salse_all.
     */
    public void reSalse(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "re_salse").get(listener);
    }

    public void reSalseAll(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "re_salse_all").get(listener);
    }

    public void searchKeyList(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "search_key_list").get(listener);
    }

    public void guessYourLikeNot(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "guess_your_like_not").get(listener);
    }

    /**
     * 团购信息
     *
     * @param listener
     */
    public void getPintuanGrounp(BaseHttpListener listener) {
        // Sends get_pintuan_group with no pd_id, unlike GoodsModel.getPintuanGrounp, which adds
        // one.
        BaseHttpClient.get().ready(ACT, "get_pintuan_group").get(listener);
    }
}
