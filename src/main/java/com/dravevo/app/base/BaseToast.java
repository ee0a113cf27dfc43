/*
 * Shows short toasts through the context stored by init, which must run before any show call. The
 * four helper methods each pass one fixed message to show, so all toasts share the same length and
 * context.
 */
package com.dravevo.app.base;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with the app's fixed texts.
 */
public class BaseToast {

    private static volatile BaseToast instance;

    public static BaseToast get() {
        if (instance == null) {
            synchronized (BaseToast.class) {
                if (instance == null) {
                    instance = new BaseToast();
                }
            }
        }
        return instance;
    }

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * LENGTH_SHORT keeps each toast up for the platform's short duration, and each call makes a
     * new Toast.
     */
    public void show(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public void showDataError() {
        show("数据错误");
    }

    public void showHandler() {
        show("处理中...");
    }

    public void showSuccess() {
        show("提交成功");
    }

    public void showFailure() {
        show("提交失败");
    }
}
