/*
 * Keeps one shared instance, created lazily under a lock, that starts fade and vertical slide
 * animations all with the duration given to init. Until init runs the duration is 0. Only the
 * animation is started; the view's visibility is left to the caller.
 */
package com.dravevo.app.base;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Fade and slide animations of one duration; callers set the visibility themselves.
 */
public class BaseAnimClient {

    /**
     * volatile so the second null check in get sees a fully built instance.
     */
    private static volatile BaseAnimClient instance;

    public static BaseAnimClient get() {
        if (instance == null) {
            synchronized (BaseAnimClient.class) {
                if (instance == null) {
                    instance = new BaseAnimClient();
                }
            }
        }
        return instance;
    }

    /**
     * Milliseconds, as Animation.setDuration takes them.
     */
    private int time;

    public void init(int time) {
        this.time = time;
    }

    public void showAlpha(View view) {
        start(view, new AlphaAnimation(0.0f, 1.0f));
    }

    public void goneAlpha(View view) {
        start(view, new AlphaAnimation(1.0f, 0.0f));
    }

    /**
     * Slides up from height pixels below the view's place to its place; height 200 starts the view
     * 200 pixels lower.
     */
    public void upTranslate(View view, int height) {
        start(view, new TranslateAnimation(0, 0, height, 0));
    }

    public void downTranslate(View view, int height) {
        start(view, new TranslateAnimation(0, 0, 0, height));
    }

    /**
     * Uses the view's current height, which is 0 before layout, in which case the view does not
     * move.
     */
    public void downTranslate(View view) {
        downTranslate(view, view.getHeight());
    }

    private void start(View view, Animation animation) {
        animation.setDuration(time);
        view.startAnimation(animation);
    }
}
