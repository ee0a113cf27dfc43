/*
 * Posts a comment on a strategy entry to the "decorates_evaluate" action, sending st_id and
 * content in one request through the shared client.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class DecoratesEvaluateModel {
    private final String ACT = "decorates_evaluate";
    private static volatile DecoratesEvaluateModel instance;

    public DecoratesEvaluateModel() {
    }

    public static DecoratesEvaluateModel get() {
        if (instance == null) {
            synchronized (DecoratesEvaluateModel.class) {
                if (instance == null) {
                    instance = new DecoratesEvaluateModel();
                }
            }
        }
        return instance;
    }

    public void decoratesStrategyEvaluateAdd(String stId,String content,BaseHttpListener listener) {
        // Uses the same st_id key as DecoratesFavoritesModel.decorateFavoritesAdd.
        BaseHttpClient.get().ready(ACT, "decorates_strategy_evaluate_add").add("st_id",stId).add("content",content).post(listener);
    }
}
