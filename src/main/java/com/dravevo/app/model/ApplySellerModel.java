/*
 * Wraps the "apply_seller" server actions through the shared BaseHttpClient: a parameterless
 * status check by GET, an image upload, and a form submission by POST. uploadImage and applyPost
 * both use the key business_licence_number_elc, once with a File in a multipart POST and once with
 * a String in a plain POST. Each method builds and sends one request and passes the caller's
 * listener on.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

import java.io.File;

public class ApplySellerModel {

    private final String ACT = "apply_seller";
    private static volatile ApplySellerModel instance;

    public ApplySellerModel() {
    }

    /**
     * Double-checked creation: the first unlocked test skips locking once the instance exists, and
     * the second test inside the lock stops two racing first callers from each creating one.
     */
    public static ApplySellerModel get() {
        if (instance == null) {
            synchronized (ApplySellerModel.class) {
                if (instance == null) {
                    instance = new ApplySellerModel();
                }
            }
        }
        return instance;
    }

    public void applyCheck(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "apply_check").get(listener);
    }

    public void uploadImage(File image, BaseHttpListener listener) {
        // setMultiPart is chained onto the builder before post, with the file added under the same
        // key applyPost later uses for a String.
        BaseHttpClient.get().ready(ACT, "upload_pic").add("business_licence_number_elc", image).setMultiPart().post(listener);
    }

    public void applyPost(String alipay, String areaInfo, String bankCode, String bankName, String businessLicenceNumberElc, String companyAddressDetail, String contactsEmail, String contactsName, String contactsPhone,
                          String idCard, String shopIntroduction, String storeBindClassApplay, String storeName, BaseHttpListener listener) {
        // Thirteen fields are added in one chain, in alphabetical key order matching the parameter
        // order; all are Strings, so two swapped arguments would still compile.
        BaseHttpClient.get().ready(ACT, "apply_post")
                .add("alipay",alipay)
                .add("area_info",areaInfo)
                .add("bank_code",bankCode)
                .add("bank_name",bankName)
                .add("business_licence_number_elc",businessLicenceNumberElc)
                .add("company_address_detail",companyAddressDetail)
                .add("contacts_email",contactsEmail)
                .add("contacts_name",contactsName)
                .add("contacts_phone",contactsPhone)
                .add("id_card",idCard)
                .add("shop_introduction",shopIntroduction)
                .add("store_bind_class_applay",storeBindClassApplay)
                .add("store_name",storeName)
                .post(listener);
    }
}
