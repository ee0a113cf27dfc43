/*
 * Shows a centered popup over a blurred background. Two phrases in its text open web pages in
 * BrowserActivity, and its cancel and confirm buttons close it and report the choice. Callers set
 * an optional OnItemClickListener on a Builder and call build. The button handlers read the
 * listener from the builder at click time, so they keep the Builder referenced. Touches outside do
 * not dismiss it, so closing from inside the popup goes through the two buttons.
 */
package com.dravevo.app.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravevo.app.R;
import com.dravevo.app.activity.base.BrowserActivity;
import com.dravevo.app.base.BaseConstant;

import razerdp.basepopup.BasePopupWindow;

public class PrivacyPop extends BasePopupWindow {
    /**
     * Holds the context and listener until build. The listener may stay null, in which case the
     * buttons only dismiss the popup.
     */
    public static class Builder {

        private Context mContext;

        private OnItemClickListener mOnItemClickListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
            return this;
        }

        public OnItemClickListener getOnItemClickListener() {
            return mOnItemClickListener;
        }

        public PrivacyPop build() {
            return new PrivacyPop(mContext, this);
        }
    }
    /**
     * Private, so instances come only from Builder.build. The views it looks up come from the
     * pop_privacy layout returned by onCreateContentView.
     */
    private PrivacyPop(Context context, Builder builder) {
        super(context);
        TextView textView = findViewById(R.id.mTvContent);
        // Copies the layout text so spans can be added. Span ends are exclusive, so the text must
        // be at least 17 characters long or setSpan throws.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText());
        // The character ranges below cover the agreement and privacy titles in the layout text
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent mIntent = new Intent(context, BrowserActivity.class);
                mIntent.putExtra(BaseConstant.DATA_URL,"http://www.app-vendor.example/user_agreement.html");
                context.startActivity(mIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#3a78ef"));
                ds.linkColor = 0;
                ds.bgColor =Color.TRANSPARENT;
            }
        },4,10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent mIntent = new Intent(context, BrowserActivity.class);
                mIntent.putExtra(BaseConstant.DATA_URL,"http://www.app-vendor.example/privacy.html");
                context.startActivity(mIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#3a78ef"));
                ds.linkColor = 0;
                ds.bgColor =Color.TRANSPARENT;
            }
        },11,17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView mTvCancel = findViewById(R.id.mTvCancel);
        TextView mTvConfirm = findViewById(R.id.mTvConfirm);
        // Dismisses before notifying, then reports 0 for cancel; confirm below reports 1.
        mTvCancel.setOnClickListener(v -> {
            dismiss();
            if(null != builder.getOnItemClickListener()){
                builder.getOnItemClickListener().onClick(0);
            }
        });
        mTvConfirm.setOnClickListener(v-> {
            dismiss();
            if(null != builder.getOnItemClickListener()){
                builder.getOnItemClickListener().onClick(1);
            }
        });
        setPopupGravity(Gravity.CENTER);
        setClipChildren(false);
        setBlurBackgroundEnable(true);
        // Outside touches are ignored, so the user has to answer with one of the buttons.
        setAllowDismissWhenTouchOutside(false);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_privacy);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Fades in over 300 ms; the accelerate interpolator makes the fade start slowly and finish
        // fast.
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0f,1f);
        mAlphaAnimation.setDuration(300);
        mAlphaAnimation.setInterpolator(new AccelerateInterpolator());
        return mAlphaAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Mirror of the show animation, fading from fully opaque to fully transparent over the
        // same 300 ms.
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1f,0f);
        mAlphaAnimation.setDuration(300);
        mAlphaAnimation.setInterpolator(new AccelerateInterpolator());
        return mAlphaAnimation;
    }
}
