/*
 * Reads strategy entries from the "decorates_strategy" action by GET: decoratesStrategyList takes
 * no parameters, and decoratesStrategyInfo fetches one id.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class DecoratesStrategyModel {

    private final String ACT = "decorates_strategy";
    private static volatile DecoratesStrategyModel instance;

    public DecoratesStrategyModel() {
    }

    public static DecoratesStrategyModel get() {
        if (instance == null) {
            synchronized (DecoratesStrategyModel.class) {
                if (instance == null) {
                    instance = new DecoratesStrategyModel();
                }
            }
        }
        return instance;
    }

    public void decoratesStrategyList(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "decorates_strategy_list").get(listener);
    }

    public void decoratesStrategyInfo(String id,BaseHttpListener listener) {
        // The value goes under key id here, while DecoratesEvaluateModel and
        // DecoratesFavoritesModel send theirs under st_id.
        BaseHttpClient.get().ready(ACT, "decorates_strategy_info").add("id",id).get(listener);
    }
}
