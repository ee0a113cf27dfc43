/*
 * Holds one entry that Gson parses from sc_id and sc_name, plus a local click flag.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class ShopClassBean {
    @SerializedName("sc_id")
    private String scId = "";
    @SerializedName("sc_name")
    private String scName = "";
    private boolean isClick = false;

    public String getScId() {
        return scId;
    }

    public void setScId(String scId) {
        this.scId = scId;
    }

    public String getScName() {
        return scName;
    }

    public void setScName(String scName) {
        this.scName = scName;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
