/*
 * Carries one building entry of the decoration channel as flat strings read by Gson. No value is
 * parsed or checked here, so each field keeps exactly the text the server sent. A key missing from
 * the answer leaves its field as "", and an explicit JSON null sets that field to null instead.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class DecoratesBuildingBean {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("quarters")
    private String quarters = "";
    /**
     * Kept as text rather than a number, so values with letters or leading zeros keep their form.
     */
    @SerializedName("louhao")
    private String louhao = "";
    @SerializedName("housing")
    private String housing = "";
    @SerializedName("style")
    private String style = "";
    /**
     * One string, not a list, so each entry carries a single image address.
     */
    @SerializedName("image")
    private String image = "";
    @SerializedName("desc")
    private String desc = "";
    /**
     * Time text as the server formats it, because nothing here turns it into a date; sorting by it
     * compares strings.
     */
    @SerializedName("time")
    private String time = "";
    @SerializedName("address")
    private String address = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuarters() {
        return quarters;
    }

    public void setQuarters(String quarters) {
        this.quarters = quarters;
    }

    public String getLouhao() {
        return louhao;
    }

    public void setLouhao(String louhao) {
        this.louhao = louhao;
    }

    public String getHousing() {
        return housing;
    }

    public void setHousing(String housing) {
        this.housing = housing;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
