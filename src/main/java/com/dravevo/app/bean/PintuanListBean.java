/*
 * Mirrors one JSON object as a mutable Serializable bean: Gson's @SerializedName on each field
 * binds a snake_case key to a camelCase field. Parsing fills fields by key and writing produces
 * the same keys. Eight fields are strings and two are ints, each with a non-null default and a
 * plain getter and setter.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PintuanListBean implements Serializable{
     /**
      * The annotation value, not the field name, is the JSON key. Renaming the Java field leaves
      * JSON parsing intact, but editing the quoted key stops it matching incoming data.
      */
     @SerializedName("pintuan_group")
     private String pintuanGroup = "";
     @SerializedName("pintuan_down_time")
     private String pintuanDownTime = "";
     @SerializedName("pintuan_state")
     private String pintuanState = "";
     /**
      * Declared as int, so a missing key leaves 0, and a value Gson cannot read as an int makes
      * the whole parse fail.
      */
     @SerializedName("pintuan_buyers")
     private int pintuanBuyers = 0;
     @SerializedName("pintuan_main_buyer_id")
     private String pintuanMainBuyerId = "";
     @SerializedName("pd_id")
     private String pdId = "";
     @SerializedName("buyer_name")
     private String buyerName = "";
     /**
      * Arrives under its own key beside the string time field above; the two are stored separately
      * and nothing here keeps them consistent.
      */
     @SerializedName("pintuan_down_time_val")
     private int pintuanDownTimeVal = 0;
     @SerializedName("pintuan_image")
     private String pintuanImage = "";
     @SerializedName("goods_id")
     private String goodsId = "";
     public String getPintuanGroup() {
          return pintuanGroup;
     }

     public void setPintuanGroup(String pintuanGroup) {
          this.pintuanGroup = pintuanGroup;
     }

     public String getPintuanDownTime() {
          return pintuanDownTime;
     }

     public void setPintuanDownTime(String pintuanDownTime) {
          this.pintuanDownTime = pintuanDownTime;
     }

     public String getPintuanState() {
          return pintuanState;
     }

     public void setPintuanState(String pintuanState) {
          this.pintuanState = pintuanState;
     }

     public int getPintuanBuyers() {
          return pintuanBuyers;
     }

     public void setPintuanBuyers(int pintuanBuyers) {
          this.pintuanBuyers = pintuanBuyers;
     }

     public String getPintuanMainBuyerId() {
          return pintuanMainBuyerId;
     }

     public void setPintuanMainBuyerId(String pintuanMainBuyerId) {
          this.pintuanMainBuyerId = pintuanMainBuyerId;
     }

     public String getPdId() {
          return pdId;
     }

     public void setPdId(String pdId) {
          this.pdId = pdId;
     }

     public String getBuyerName() {
          return buyerName;
     }

     public void setBuyerName(String buyerName) {
          this.buyerName = buyerName;
     }

     public int getPintuanDownTimeVal() {
          return pintuanDownTimeVal;
     }

     public void setPintuanDownTimeVal(int pintuanDownTimeVal) {
          this.pintuanDownTimeVal = pintuanDownTimeVal;
     }

     public String getPintuanImage() {
          return pintuanImage;
     }

     public void setPintuanImage(String pintuanImage) {
          this.pintuanImage = pintuanImage;
     }

     public String getGoodsId() {
          return goodsId;
     }

     public void setGoodsId(String goodsId) {
          this.goodsId = goodsId;
     }
}
