/*
 * Serves the "decorates_vip" action through the shared client. getStyleHouse and getDecoratesPlan
 * fetch data by GET with no parameters, and decoratesVipAdd posts a form of ten fields.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class DecoratesVipModel {
    private final String ACT = "decorates_vip";
    private static volatile DecoratesVipModel instance;

    public DecoratesVipModel() {
    }

    public static DecoratesVipModel get() {
        if (instance == null) {
            synchronized (DecoratesVipModel.class) {
                if (instance == null) {
                    instance = new DecoratesVipModel();
                }
            }
        }
        return instance;
    }

    public void getStyleHouse(BaseHttpListener listener) {
        // The method name differs from the operation it sends, get_style_housetype.
        BaseHttpClient.get().ready(ACT, "get_style_housetype").get(listener);
    }

    public void getDecoratesPlan(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_decorates_plan").get(listener);
    }

    public void decoratesVipAdd(String truename,String memberId,String quarters,String housing,String louhao,String contact,String style,String decorates,String unit,String budget,BaseHttpListener listener) {
        // Ten string fields go in one POST; member_id comes from the caller and is not read from
        // any session here.
        BaseHttpClient.get().ready(ACT, "decorates_vip_add").add("truename",truename).add("member_id",memberId).add("quarters",quarters).add("housing",housing).add("louhao",louhao)
                .add("contact",contact).add("style",style).add("decorates",decorates).add("unit",unit).add("budget",budget)
                .post(listener);
    }
}
