/*
 * Holds two strings bound by Gson to the keys file_name and name; each starts as "", which is what
 * remains when the key is absent from the JSON.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class FileUploadBean {
    @SerializedName("file_name")
    private String fileName = "";
    @SerializedName("name")
    private String name = "";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
