/*
 * Reuses EvaluateActivity's loading, row-building and submit flow for a follow-up review. It swaps
 * in the "again" endpoints, leaves the score out of the posted map, and fills each row with the
 * first review's score and text as read-only.
 */
package com.dravevo.app.activity.order;

import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.model.MemberEvaluateModel;

import java.util.HashMap;

/**
 * Adds a follow-up review to a reviewed order (extra "id"): each goods shows its first review and
 * takes a text, posted as goods[rec_id][comment].
 */
public class EvaluateAgainActivity extends EvaluateActivity {

    @Override
    protected String title() {
        return "追加评价";
    }

    @Override
    protected void load(String orderId, BaseHttpListener listener) {
        MemberEvaluateModel.get().again(orderId, listener);
    }

    @Override
    protected void save(HashMap<String, String> hashMap, BaseHttpListener listener) {
        MemberEvaluateModel.get().saveAgain(hashMap, listener);
    }

    /**
     * No score key is added, so the posted map holds only order_id and one comment per goods.
     */
    @Override
    protected void putScore(HashMap<String, String> hashMap, String recId, AppCompatRatingBar scoreRatingBar) {
    }

    @Override
    protected void bindGoods(View view, HashMap<String, String> goods) {
        //初次评价
        AppCompatRatingBar scoreRatingBar = view.findViewById(R.id.scoreRatingBar);
        // Indicator mode makes the bar display-only, so the first score cannot be changed.
        // geval_scores must be a numeric string, because Float.parseFloat throws on null or
        // non-numeric text.
        scoreRatingBar.setIsIndicator(true);
        scoreRatingBar.setRating(Float.parseFloat(goods.get("geval_scores")));
        AppCompatTextView contentTextView = view.findViewById(R.id.contentTextView);
        contentTextView.setVisibility(View.VISIBLE);
        // append adds after any text the layout already gives the view.
        contentTextView.append(goods.get("geval_content"));
    }
}
