/*
 * Holds one address as Gson maps it from the server's JSON keys. Every field starts as "", so a
 * key missing from the answer reads as empty rather than null, although an explicit JSON null
 * still replaces the default with null. Because the class is Serializable, a whole address can be
 * put into an Intent or Bundle as one object.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One delivery address of the member (member_address/address_list).
 */
public class AddressBean implements Serializable {
    @SerializedName("address_id")
    private String addressId = "";
    @SerializedName("true_name")
    private String trueName = "";
    @SerializedName("mob_phone")
    private String mobPhone = "";
    /**
     * City and area are kept only as id text, beside the readable areaInfo, so showing a place
     * needs areaInfo rather than these ids.
     */
    @SerializedName("city_id")
    private String cityId = "";
    @SerializedName("area_id")
    private String areaId = "";
    @SerializedName("area_info")
    private String areaInfo = "";
    @SerializedName("address")
    private String address = "";
    /**
     * Arrives as text, not a boolean, so callers compare strings to test it, and "" stands for a
     * missing key.
     */
    @SerializedName("is_default")
    private String isDefault = "";

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getMobPhone() {
        return mobPhone;
    }

    public void setMobPhone(String mobPhone) {
        this.mobPhone = mobPhone;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
