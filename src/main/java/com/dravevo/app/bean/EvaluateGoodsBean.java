/*
 * Maps one goods review from flat geval_ keys plus one array of image addresses. Every field
 * starts as "" or an empty list, so a review whose answer lacks the follow-up or picture keys
 * still reads without null checks. An explicit JSON null, however, replaces a default with null.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One goods review (goods/goods_evaluate, goods_eval_list).
 */
public class EvaluateGoodsBean {
    @SerializedName("geval_id")
    private String gevalId = "";
    @SerializedName("geval_goodsname")
    private String gevalGoodsname = "";
    @SerializedName("geval_frommembername")
    private String gevalFrommembername = "";
    /**
     * Scores stay text; a value like "5" needs Integer.parseInt before use as a number, and ""
     * would throw.
     */
    @SerializedName("geval_scores")
    private String gevalScores = "";
    @SerializedName("geval_content")
    private String gevalContent = "";
    /**
     * The follow-up review, "" when none was written.
     */
    @SerializedName("geval_content_again")
    private String gevalContentAgain = "";
    /**
     * Date text as the server formats it; nothing here parses or checks it.
     */
    @SerializedName("geval_addtime_date")
    private String gevalAddtimeDate = "";
    /**
     * Image addresses of the review.
     */
    @SerializedName("geval_image")
    private ArrayList<String> gevalImage = new ArrayList<>();

    public String getGevalId() {
        return gevalId;
    }

    public void setGevalId(String gevalId) {
        this.gevalId = gevalId;
    }

    public String getGevalGoodsname() {
        return gevalGoodsname;
    }

    public void setGevalGoodsname(String gevalGoodsname) {
        this.gevalGoodsname = gevalGoodsname;
    }

    public String getGevalFrommembername() {
        return gevalFrommembername;
    }

    public void setGevalFrommembername(String gevalFrommembername) {
        this.gevalFrommembername = gevalFrommembername;
    }

    public String getGevalScores() {
        return gevalScores;
    }

    public void setGevalScores(String gevalScores) {
        this.gevalScores = gevalScores;
    }

    public String getGevalContent() {
        return gevalContent;
    }

    public void setGevalContent(String gevalContent) {
        this.gevalContent = gevalContent;
    }

    public String getGevalContentAgain() {
        return gevalContentAgain;
    }

    public void setGevalContentAgain(String gevalContentAgain) {
        this.gevalContentAgain = gevalContentAgain;
    }

    public String getGevalAddtimeDate() {
        return gevalAddtimeDate;
    }

    public void setGevalAddtimeDate(String gevalAddtimeDate) {
        this.gevalAddtimeDate = gevalAddtimeDate;
    }

    /**
     * Returns the list itself, so adding to it changes this review's images.
     */
    public ArrayList<String> getGevalImage() {
        return gevalImage;
    }

    /**
     * Swaps in a new list object, so a list taken earlier from getGevalImage no longer belongs to
     * this review.
     */
    public void setGevalImage(ArrayList<String> gevalImage) {
        this.gevalImage = gevalImage;
    }
}
