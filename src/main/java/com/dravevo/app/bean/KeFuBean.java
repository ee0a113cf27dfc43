package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One customer-service account of a store; num is its chat id.
 */
public class KeFuBean {
    @SerializedName("name")
    private String name = "";
    /**
     * Kept as a string, so a chat id with leading zeros keeps them.
     */
    @SerializedName("num")
    private String num = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
