package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class ClassModel {

    private final String ACT = "goods_class";
    private static volatile ClassModel instance;

    public ClassModel() {
    }

    public static ClassModel get() {
        if (instance == null) {
            synchronized (ClassModel.class) {
                if (instance == null) {
                    instance = new ClassModel();
                }
            }
        }
        return instance;
    }

    public void index(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "index").get(listener);
    }

    public void getChildAll(String gcId, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_child_all").add("gc_id", gcId).get(listener);
    }
}
