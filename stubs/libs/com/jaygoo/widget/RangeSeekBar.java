/* Stand-in for RangeSeekBar (v1 API), which no registry here serves: two values on a 0..10000
 * scale (v1's XML min/max attributes are not read), drawn as a grey bar with the chosen range
 * highlighted and a thumb at each end; dragging moves the nearer thumb. */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private static final float MIN = 0f;
    private static final float MAX = 10000f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float leftValue = MIN;
    private float rightValue = MAX;
    private boolean draggingLeft;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets both values as given (they are not clamped to the bar's scale). */
    public void setValue(float leftValue, float rightValue) {
        this.leftValue = Math.min(leftValue, rightValue);
        this.rightValue = Math.max(leftValue, rightValue);
        invalidate();
    }

    /** {left value, right value}. */
    public float[] getCurrentRange() {
        return new float[]{leftValue, rightValue};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(Math.round(40 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float y = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(startX(), y, endX(), y, paint);
        paint.setColor(Color.rgb(253, 159, 35));
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint);
        for (float x : new float[]{xOf(leftValue), xOf(rightValue)}) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 6);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - leftValue) <= Math.abs(value - rightValue);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the pressed thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    leftValue = Math.min(value, rightValue);
                } else {
                    rightValue = Math.max(value, leftValue);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private float thumbRadius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float startX() {
        return getPaddingLeft() + thumbRadius();
    }

    private float endX() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(float value) {
        float fraction = Math.max(0f, Math.min(1f, (value - MIN) / (MAX - MIN)));
        return startX() + fraction * (endX() - startX());
    }

    private float valueOf(float x) {
        float width = Math.max(1f, endX() - startX());
        float fraction = Math.max(0f, Math.min(1f, (x - startX()) / width));
        return Math.round(MIN + fraction * (MAX - MIN));
    }
}
