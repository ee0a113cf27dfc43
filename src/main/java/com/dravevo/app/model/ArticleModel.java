/*
 * Reads articles from the "article" action by GET through the shared client: articleList lists
 * them, and articleShow fetches one by article_id.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class ArticleModel {

    private final String ACT = "article";
    private static volatile ArticleModel instance;

    public ArticleModel() {
    }

    public static ArticleModel get() {
        if (instance == null) {
            synchronized (ArticleModel.class) {
                if (instance == null) {
                    instance = new ArticleModel();
                }
            }
        }
        return instance;
    }

    public void articleList(BaseHttpListener listener) {
        // ac_id is fixed to "1", so callers cannot pass another ac_id through this method;
        // IndexModel.getGG sends the same fixed value.
        BaseHttpClient.get().ready(ACT, "article_list").add("ac_id", "1").get(listener);
    }

    public void articleShow(String articleId, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "article_show").add("article_id", articleId).get(listener);
    }
}
