/*
 * Builds store-favorite requests: add, delete and a paged list. It uses the same operation names
 * as the goods favorites but a different ACT group, and add and delete both key on store_id, so no
 * separate favorite id is needed.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberFavoritesStoreModel {

    private final String ACT = "member_favorites_store";

    private static volatile MemberFavoritesStoreModel instance;

    /**
     * Lazy singleton with double-checked locking.
     */
    public static MemberFavoritesStoreModel get() {
        if (instance == null) {
            synchronized (MemberFavoritesStoreModel.class) {
                if (instance == null) {
                    instance = new MemberFavoritesStoreModel();
                }
            }
        }
        return instance;
    }

    public void favoritesAdd(String store_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"favorites_add")
                .add("store_id",store_id)
                .post(listener);
    }

    public void favoritesDel(String store_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"favorites_del")
                .add("store_id",store_id)
                .post(listener);
    }

    /**
     * Paged like the goods favorites list: a fixed BaseConstant.PAGE and a caller-supplied
     * curpage.
     */
    public void favoritesList(String curPage, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"favorites_list")
                .add("page",BaseConstant.PAGE)
                .add("curpage",curPage)
                .get(listener);
    }
}
