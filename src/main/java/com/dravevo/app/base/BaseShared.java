/*
 * Opens a private SharedPreferences file, named at init, through the application object, and reads
 * or writes strings and booleans in it. Keys never stored read as "" or false. init must run
 * first, because until then the preferences field is null and every call fails.
 */
package com.dravevo.app.base;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * One SharedPreferences file for the app's stored values ("" and false when unset).
 */
public class BaseShared {

    private static volatile BaseShared instance;

    public static BaseShared get() {
        if (instance == null) {
            synchronized (BaseShared.class) {
                if (instance == null) {
                    instance = new BaseShared();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sharedPreferences;

    public void init(String name) {
        sharedPreferences = BaseApplication.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
