/*
 * Extends CountDownTimer with empty onTick and onFinish, so a timer acts only where callers
 * override them.
 */
package com.dravevo.app.base;

import android.os.CountDownTimer;

public class BaseCountTime extends CountDownTimer {

    public BaseCountTime(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }


    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }

}
