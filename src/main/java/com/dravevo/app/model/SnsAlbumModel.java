/*
 * Uploads one file to sns_album's file_upload operation by POST through the shared BaseHttpClient,
 * using a lazily created single instance.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

import java.io.File;

/**
 * module: 头像
 */
public class SnsAlbumModel {

    private final String ACT = "sns_album";
    private static volatile SnsAlbumModel instance = null;

    public static SnsAlbumModel get() {
        if (instance == null) {
            synchronized (SnsAlbumModel.class) {
                if (instance == null) {
                    instance = new SnsAlbumModel();
                }
            }
        }
        return instance;
    }

    /**
     * The File is added under the field name file, so that is the name the server receives.
     */
    public void fileUpload(File file, final BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT, "file_upload")
                .add("file", file)
                .post(listener);
    }
}
