package com.dravevo.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose left or top compound drawable is drawn together with the text in the centre.
 */
public class CenterTextView extends AppCompatTextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGravity();
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGravity();
    }

    /**
     * onDraw shifts the drawable and text as a block, so they must start at the left or top.
     */
    private void initGravity() {
        // Index 1 is top and 0 is left; both the absolute and the relative drawables are checked.
        if (getCompoundDrawables()[1] != null || getCompoundDrawablesRelative()[1] != null) {
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (getCompoundDrawables()[0] != null || getCompoundDrawablesRelative()[0] != null) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[1] != null && getLayout() != null) {
            // Block height is drawable + padding + text; the canvas moves down by half the free
            // space, e.g. (100 − 0 − 60) / 2 = 20.
            float bodyHeight = drawables[1].getIntrinsicHeight() + getCompoundDrawablePadding() + getLayout().getHeight();
            // Needs a layout, hence the null check above.
            canvas.translate(0, (getHeight() - getPaddingTop() - getPaddingBottom() - bodyHeight) / 2);
        } else if (drawables[0] != null) {
            // measureText treats the text as one line, so wrapped text is not centred correctly.
            float bodyWidth = drawables[0].getIntrinsicWidth() + getCompoundDrawablePadding() + getPaint().measureText(getText().toString());
            // Half the free width, e.g. (200 − 120) / 2 = 40 px.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

}
