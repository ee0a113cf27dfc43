/*
 * Adds a favourite on the "decorates_favorites" action with one POST that carries st_id, through
 * the shared client.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class DecoratesFavoritesModel {
    private final String ACT = "decorates_favorites";
    private static volatile DecoratesFavoritesModel instance;

    public DecoratesFavoritesModel() {
    }

    public static DecoratesFavoritesModel get() {
        if (instance == null) {
            synchronized (DecoratesFavoritesModel.class) {
                if (instance == null) {
                    instance = new DecoratesFavoritesModel();
                }
            }
        }
        return instance;
    }

    public void decorateFavoritesAdd(String stId,BaseHttpListener listener) {
        // The operation name is decorate_favorites_add, singular, while the action is
        // decorates_favorites; both are sent exactly as written.
        BaseHttpClient.get().ready(ACT, "decorate_favorites_add").add("st_id",stId).post(listener);
    }
}
