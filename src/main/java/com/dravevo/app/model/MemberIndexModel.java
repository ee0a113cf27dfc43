/*
 * Builds member home requests: the index, assets, two red-packet operations, a cash-out by amount
 * and the available balance. Each method chains BaseHttpClient.get(), ready with ACT and an
 * operation name, and get or post with the listener. Only pdCashAdd takes an argument; the rest
 * send no fields of their own.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberIndexModel {

    private final String ACT = "member_index";

    private static volatile MemberIndexModel instance;

    /**
     * Lazy singleton; volatile plus the locked recheck give one shared instance.
     */
    public static MemberIndexModel get() {
        if (instance == null) {
            synchronized (MemberIndexModel.class) {
                if (instance == null) {
                    instance = new MemberIndexModel();
                }
            }
        }
        return instance;
    }

    public void index(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"index")
                .post(listener);
    }

    public void myAsset(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"my_asset")
                .get(listener);
    }

    /**
     * getRegisterRedpacket and receiveNewRedpacket are separate posts with no shared state here,
     * so running one never triggers the other.
     */
    public void getRegisterRedpacket(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_register_redpacket")
                .post(listener);
    }

    public void receiveNewRedpacket(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"receive_new_redpacket")
                .post(listener);
    }

    /**
     * pdc_amount is a String sent as given; it is not parsed, rounded or range-checked before
     * post.
     */
    public void pdCashAdd(String pdc_amount,BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"pd_cash_add")
                .add("pdc_amount",pdc_amount)
                .post(listener);
    }

    public void getAvailablePreDeposit(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_available_predeposit")
                .get(listener);
    }
}
