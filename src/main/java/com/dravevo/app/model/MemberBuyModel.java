/*
 * Builds checkout requests: the first buy step, the second buy step from a GoodsBuyBean, a
 * balance-password check and payment by pay_sn. Each method chains BaseHttpClient.get(), ready
 * with ACT and an operation name, add calls and post with the listener. Values pass through as
 * given; nothing is computed or cached here.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.GoodsBuyBean;

public class MemberBuyModel {

    private final String ACT = "member_buy";

    private static volatile MemberBuyModel instance;

    /**
     * Double-checked, volatile lazy singleton shared by all callers.
     */
    public static MemberBuyModel get() {
        if (instance == null) {
            synchronized (MemberBuyModel.class) {
                if (instance == null) {
                    instance = new MemberBuyModel();
                }
            }
        }
        return instance;
    }

    public void pay(String pay_sn, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"pay")
                .add("pay_sn",pay_sn)
                .post(listener);
    }

    /**
     * Sends only the password, unlike MemberAccountModel.checkPayPwd, which also adds empty
     * captcha and codekey fields.
     */
    public void checkPdPwd(String password, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"check_pd_pwd")
                .add("password",password)
                .post(listener);
    }

    /**
     * Copies twenty getters of buyBean into twenty fields in one chain. A null buyBean throws
     * NullPointerException at getIfCart before post is reached, so no request goes out. A new
     * field has to be added both to the bean and to this chain.
     */
    public void buySetp2(GoodsBuyBean buyBean, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"buy_step2")
                .add("ifcart",buyBean.getIfCart())
                .add("cart_id",buyBean.getCartId())
                .add("address_id",buyBean.getAddressId())
                .add("vat_hash",buyBean.getVatHash())
                .add("offpay_hash",buyBean.getOffPayHash())
                .add("offpay_hash_batch",buyBean.getOffPayHashBatch())
                .add("pay_name",buyBean.getPayName())
                .add("invoice_id",buyBean.getInvoiceId())
                .add("voucher",buyBean.getVoucher())
                .add("pd_id",buyBean.getPdId())
                .add("pd_pay",buyBean.getPdPay())
                .add("password",buyBean.getPassword())
                .add("fcode",buyBean.getFcode())
                .add("rcb_pay",buyBean.getRcbPay())
                .add("rpt",buyBean.getRpt())
                .add("pay_message",buyBean.getPayMessage())
                .add("isPoint",buyBean.getIsPoint())
                .add("is_pintuan",buyBean.getIsPintuan())
                .add("reciver_day",buyBean.getReciverDay())
                .add("pintuan_group",buyBean.getPintuanGroup())
                .post(listener);
    }

    /**
     * The argument order (cart_id, ifcart, address_id, is_pintuan, pintuan_group) differs from the
     * add order, where is_pintuan comes before address_id, so check names, not positions, when
     * editing.
     */
    public void buySetp1(String cart_id, String ifcart, String address_id,String is_pintuan,String pintuan_group,BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"buy_step1")
                .add("cart_id",cart_id)
                .add("ifcart",ifcart)
                .add("is_pintuan",is_pintuan)
                .add("address_id",address_id)
                .add("pintuan_group",pintuan_group)
                .post(listener);
    }
}
