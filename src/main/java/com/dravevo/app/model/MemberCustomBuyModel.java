/*
 * Builds offline-purchase requests for a store: reading its discount, uploading an image and
 * placing a buy. Each method chains BaseHttpClient.get(), ready with ACT and an operation name,
 * add calls, and post with the listener. buy fills almost every product field with fixed literals,
 * so only store_id, price and image_all vary from call to call.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

import java.io.File;

public class MemberCustomBuyModel {

    private final String ACT = "member_custom_buy";

    private static volatile MemberCustomBuyModel instance;

    /**
     * Double-checked lazy singleton; volatile makes the constructed instance visible to other
     * threads.
     */
    public static MemberCustomBuyModel get() {
        if (instance == null) {
            synchronized (MemberCustomBuyModel.class) {
                if (instance == null) {
                    instance = new MemberCustomBuyModel();
                }
            }
        }
        return instance;
    }

    public void getStoreOutlineDiscount(String store_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_store_outline_discount")
                .add("store_id",store_id)
                .post(listener);
    }

    /**
     * The only method in these models that adds a File and calls setMultiPart, which sits just
     * before post. A plain name field with the literal value "file" is sent next to the file
     * itself.
     */
    public void imageUpload(String store_id, File file,BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"image_upload")
                .add("store_id",store_id)
                .add("name","file")
                .add("file",file)
                .setMultiPart()
                .post(listener);
    }

    /**
     * The one price argument is sent three times, as g_price, g_marketprice and g_costprice, so
     * all three always match. Every other field except store_id and image_all is a literal, so
     * changing any of them changes every order placed through this method.
     */
    public void buy(String store_id,String price,String image_all,BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"buy")
                .add("store_id",store_id)
                .add("cate_id","1205")
                .add("cate_name","其他")
                .add("g_name","")
                .add("g_jingle","")
                .add("b_id","0")
                .add("b_name","")
                .add("g_price",price)
                .add("g_marketprice",price)
                .add("g_costprice",price)
                .add("g_discount","100")
                .add("image_all",image_all)
                .add("g_storage","1")
                .add("g_serial","")
                .add("g_alarm","1")
                .add("g_barcode","")
                .add("attr","")
                .add("custom","")
                .add("g_body","")
                .add("m_body","")
                .add("starttime","2017-03-27")
                .add("starttime_H","00")
                .add("starttime_i","05")
                .add("province_id","0")
                .add("city_id","0")
                .add("freight","0")
                .add("transport_title","")
                .add("sgcate_id","")
                .add("plate_top","0")
                .add("plate_bottom","0")
                .add("g_freight","0")
                .add("g_vat","0")
                .add("g_state","1")
                .add("g_commend","1")
                .add("is_gv","0")
                .add("g_vlimit","0")
                .add("g_vinvalidrefund","0")
                .add("sup_id","0")
                .add("type_id","0")
                .add("is_book","1")
                .post(listener);
    }
}
