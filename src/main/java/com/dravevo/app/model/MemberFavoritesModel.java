/*
 * Builds requests for favorite goods: add by goods_id, delete and info by fav_id, and a paged
 * list. Each method chains BaseHttpClient.get(), ready with ACT and an operation name, add calls,
 * and get or post with the listener. Add and delete take different keys, so a caller needs the
 * fav_id from a list or info response before it can delete.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberFavoritesModel {

    private final String ACT = "member_favorites";

    private static volatile MemberFavoritesModel instance;

    /**
     * Double-checked, volatile lazy singleton.
     */
    public static MemberFavoritesModel get() {
        if (instance == null) {
            synchronized (MemberFavoritesModel.class) {
                if (instance == null) {
                    instance = new MemberFavoritesModel();
                }
            }
        }
        return instance;
    }

    public void favoritesDel(String fav_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"favorites_del")
                .add("fav_id",fav_id)
                .post(listener);
    }

    public void favoritesAdd(String goods_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"favorites_add")
                .add("goods_id",goods_id)
                .post(listener);
    }

    /**
     * page is always BaseConstant.PAGE, the value every paged list in these models shares; curPage
     * is the only paging input the caller controls, and it is sent as a string.
     */
    public void favoritesList(String curPage, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"favorites_list")
                .add("page",BaseConstant.PAGE)
                .add("curpage",curPage)
                .get(listener);
    }

    public void favoritesInfo(String fav_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"favorites_info")
                .add("fav_id",fav_id)
                .post(listener);
    }
}
