package com.dravevo.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dravevo.app.base.BaseCountTime;

/**
 * Shows prefix + label + remaining time + suffix, e.g. "还差2人成拼\n剩余1天02时03分04秒", and counts
 * the time down once a second.
 */
public class CountdownTextView extends AppCompatTextView {

    private String prefix = "";
    private String label = "";
    private String suffix = "";
    private long seconds = 0;
    private BaseCountTime countTime;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the texts and the remaining seconds, and stops a countdown already running (views are
     * recycled in lists).
     */
    public void init(String prefix, long seconds, String label, String suffix) {
        cancel();
        this.prefix = prefix;
        this.seconds = seconds;
        this.label = label;
        this.suffix = suffix;
        show(seconds);
    }

    /**
     * Starts counting down, less the given number of seconds already elapsed.
     */
    public void start(int elapsed) {
        cancel();
        // A negative result is shown as zero and no timer starts.
        long remain = seconds - elapsed;
        show(remain);
        if (remain <= 0) {
            return;
        }
        // Millisecond timer ticking every second, for the remaining time.
        countTime = new BaseCountTime(remain * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 1500 ms shows 2 s and 0 appears only at onFinish.
                show((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                show(0);
            }
        };
        countTime.start();
    }

    private void cancel() {
        if (countTime != null) {
            countTime.cancel();
            countTime = null;
        }
    }

    private void show(long remain) {
        // Clamped so that an expired countdown never shows negative numbers.
        if (remain < 0) {
            remain = 0;
        }
        // E.g. 93784 s gives 1天02时03分04秒; the day part is left out when it is zero.
        long day = remain / 86400;
        String time = (day > 0 ? day + "天" : "")
                + String.format("%02d时%02d分%02d秒", remain % 86400 / 3600, remain % 3600 / 60, remain % 60);
        setText(prefix + label + time + suffix);
    }

}
