/*
 * Holds one tag, empty until init sets it, and writes each message to Android's debug log under
 * that tag through one lazily created shared instance.
 */
package com.dravevo.app.base;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class BaseLogger {

    private static volatile BaseLogger instance;

    public static BaseLogger get() {
        if (instance == null) {
            synchronized (BaseLogger.class) {
                if (instance == null) {
                    instance = new BaseLogger();
                }
            }
        }
        return instance;
    }

    private String tag = "";

    public void init(String tag) {
        this.tag = tag;
    }

    public void show(String content) {
        Log.d(tag, content);
    }
}
