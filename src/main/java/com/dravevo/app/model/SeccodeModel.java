/*
 * Provides captcha support from the seccode module. makeCodeKey requests a key and delivers the
 * reply to the listener. makeCode builds a makecode request for a given key and returns it as a
 * string instead of sending it.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

/**
 * module: 验证码
 */
public class SeccodeModel {

    private final String ACT = "seccode";
    private static volatile SeccodeModel instance = null;

    /**
     * Double-checked locking on the class; volatile keeps the unsynchronized read correct.
     */
    public static SeccodeModel get() {
        if (instance == null) {
            synchronized (SeccodeModel.class) {
                if (instance == null) {
                    instance = new SeccodeModel();
                }
            }
        }
        return instance;
    }

    /**
     * 请求验证码，获取KEY
     * @param listener
     */
    public void makeCodeKey(final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "makecodekey")
                .get(listener);
    }

    /**
     * 请求验证码图片
     * @param key
     * @return
     */
    public String makeCode(String key) {
        // Ends in getApiUrl rather than get or post, so no listener is involved and no request
        // goes out here; the caller receives the String and uses it itself.
        return BaseHttpClient.get()
                .ready(ACT, "makecode")
                .add("k", key)
                // t 为固定的浮点数
                .add("t", "0.7335435011800268")
                .getApiUrl();
    }
}
