/*
 * Wraps GET calls on the "bundling" action: advert lists, recommended goods by gc_jiaju_type, a
 * furniture class list, a furniture advert list and a configuration keyed by parent class. Each
 * method only picks the operation name and parameters and hands the listener to the shared client.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class BundlingModel {
    private final String ACT = "bundling";
    private static volatile BundlingModel instance;

    public BundlingModel() {
    }

    public static BundlingModel get() {
        if (instance == null) {
            synchronized (BundlingModel.class) {
                if (instance == null) {
                    instance = new BundlingModel();
                }
            }
        }
        return instance;
    }

    public void getAdvList(BaseHttpListener listener){
        BaseHttpClient.get().ready(ACT, "get_adv_list").get(listener);
    }
    /**
     * Overload of the call above that adds type; the listener-only form sends get_adv_list with no
     * type at all.
     */
    public void getAdvList(String type, BaseHttpListener listener){
        BaseHttpClient.get().ready(ACT, "get_adv_list").add("type",type).get(listener);
    }

    public void getRecommendGoods(String gcJiajuType,BaseHttpListener listener){
        // The operation name GetRecommendGoods is mixed case, unlike the other operations here,
        // and is sent exactly as written.
        BaseHttpClient.get().ready(ACT, "GetRecommendGoods").add("gc_jiaju_type",gcJiajuType).get(listener);
    }

    public void getFurnitureRecommendClass(BaseHttpListener listener){
        BaseHttpClient.get().ready(ACT, "get_furniture_recommendclass").get(listener);
    }

    public void getDJJConfig(String gcParent,String gcParentId,BaseHttpListener listener){
        BaseHttpClient.get().ready(ACT, "get_dajiaju_config").add("gc_parent",gcParent).add("gc_parent_id",gcParentId).get(listener);
    }


    public void getFurnitureAdvlist(BaseHttpListener listener){
        BaseHttpClient.get().ready(ACT, "get_furniture_advlist").get(listener);
    }
}
