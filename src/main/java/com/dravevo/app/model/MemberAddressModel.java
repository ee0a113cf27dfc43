/*
 * Builds shipping-address requests: list, delete, add and edit. Each method chains
 * BaseHttpClient.get(), ready with ACT and an operation name, one add per field, and post with the
 * listener. addressAdd and addressEdit send the same seven address fields in the same order; edit
 * only puts address_id in front of them.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberAddressModel {

    private final String ACT = "member_address";

    private static volatile MemberAddressModel instance;

    /**
     * Lazy singleton using double-checked locking on a volatile field, so at most one instance is
     * built.
     */
    public static MemberAddressModel get() {
        if (instance == null) {
            synchronized (MemberAddressModel.class) {
                if (instance == null) {
                    instance = new MemberAddressModel();
                }
            }
        }
        return instance;
    }

    public void addressList(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"address_list")
                .post(listener);
    }

    /**
     * Removes one address per call; address_id is passed unchanged.
     */
    public void addressDel(String address_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"address_del")
                .add("address_id",address_id)
                .post(listener);
    }

    /**
     * Every field is a String, including the ids and is_default, and each value goes out exactly
     * as given; nothing is checked or converted here.
     */
    public void addressAdd(String true_name,String mob_phone,String city_id,String area_id ,String address,String area_info,String is_default,BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"address_add")
                .add("true_name",true_name)
                .add("mob_phone",mob_phone)
                .add("city_id",city_id)
                .add("area_id",area_id)
                .add("address",address)
                .add("area_info",area_info)
                .add("is_default",is_default)
                .post(listener);
    }

    /**
     * address_id picks the record to change, and the remaining fields carry its full new contents
     * in the same shape as addressAdd.
     */
    public void addressEdit(String address_id,String true_name,String mob_phone,String city_id,String area_id ,String address,String area_info,String is_default,BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"address_edit")
                .add("address_id",address_id)
                .add("true_name",true_name)
                .add("mob_phone",mob_phone)
                .add("city_id",city_id)
                .add("area_id",area_id)
                .add("address",address)
                .add("area_info",area_info)
                .add("is_default",is_default)
                .post(listener);
    }
}
