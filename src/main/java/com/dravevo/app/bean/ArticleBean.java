/*
 * Carries an article's title and content as Gson reads them from article_title and
 * article_content. Each is "" when its key is absent, and the class is Serializable, so it can
 * travel in an Intent extra.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleBean implements Serializable {
    @SerializedName("article_title")
    private String articleTitle = "";
    @SerializedName("article_content")
    private String articleContent = "";

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }
}
