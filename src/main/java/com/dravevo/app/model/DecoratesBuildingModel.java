/*
 * Covers the "decorates_building" action through the shared client: listing buildings, fetching
 * one by id, uploading a building image and adding a building record. Reads go by GET and writes
 * by POST. decoratesBuildingAdd takes image as a String, separate from the File that uploadImage
 * sends, so the two calls are linked only by what the caller passes between them.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

import java.io.File;

public class DecoratesBuildingModel {

    private final String ACT = "decorates_building";
    private static volatile DecoratesBuildingModel instance;

    public DecoratesBuildingModel() {
    }

    public static DecoratesBuildingModel get() {
        if (instance == null) {
            synchronized (DecoratesBuildingModel.class) {
                if (instance == null) {
                    instance = new DecoratesBuildingModel();
                }
            }
        }
        return instance;
    }

    public void decoratesBuildingList(BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "decorates_building_list").get(listener);
    }

    public void getBuildingInfo(String id,BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_building_info").add("id",id).get(listener);
    }

    public void uploadImage(File image, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "upload_building").add("building_image", image).post(listener);
    }

    public void decoratesBuildingAdd(String name,String quarters,String louhao,String housing,String style,String image,String desc,BaseHttpListener listener) {
        // Seven string fields go in one POST, in the same order as the method's parameters.
        BaseHttpClient.get().ready(ACT, "decorates_building_add").add("name",name).add("quarters",quarters).add("louhao",louhao)
                .add("housing",housing).add("style",style).add("image",image).add("desc",desc).post(listener);
    }
}
