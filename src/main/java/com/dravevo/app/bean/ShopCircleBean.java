/*
 * Mirrors a JSON object holding two arrays, each parsed by Gson into an ArrayList of a nested
 * element type. One element type has nine string fields; the other has three, one of which uses
 * the same circle_id key. Both lists start empty, so a fresh bean, or a response missing either
 * key, yields an empty list, not null. Getters return and setters store the lists by reference, so
 * callers share and mutate the bean's own storage.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The element classes are inner (non-static) and Serializable like this bean, which they refer to.
 */
public class ShopCircleBean implements Serializable{
     /**
      * Declared as ArrayList, not List, so Gson builds an ArrayList and setClassList accepts only
      * that type; null passed to a setter is stored unchanged.
      */
     @SerializedName("class_list")
     private ArrayList<ClassListBean> classList = new ArrayList<>();
     @SerializedName("desc_list")
     private ArrayList<DescListBean> descList = new ArrayList<>();

     public ArrayList<ClassListBean> getClassList() {
          return classList;
     }

     public void setClassList(ArrayList<ClassListBean> classList) {
          this.classList = classList;
     }

     public ArrayList<DescListBean> getDescList() {
          return descList;
     }

     public void setDescList(ArrayList<DescListBean> descList) {
          this.descList = descList;
     }

     /**
      * As a non-static inner class it has no true no-argument constructor, so Gson allocates
      * elements without running these initializers. Keys absent from the JSON then leave fields
      * null, not empty.
      */
     public class ClassListBean implements Serializable {
          @SerializedName("circle_id")
          private String circleId = "";
          @SerializedName("circle_name")
          private String circleName = "";
          @SerializedName("circle_desc")
          private String circleDesc = "";
          @SerializedName("circle_notice")
          private String circleNotice = "";
          @SerializedName("circle_img")
          private String circleImg = "";
          /**
           * These also arrive as strings, so numeric use needs a parse; compared as text they
           * order by character, so "10" sorts before "9".
           */
          @SerializedName("is_hot")
          private String isHot = "";
          @SerializedName("circle_status")
          private String circleStatus = "";
          @SerializedName("circle_sort")
          private String circleSort = "";
          @SerializedName("circle_time")
          private String circleTime = "";

          public String getCircleId() {
               return circleId;
          }

          public void setCircleId(String circleId) {
               this.circleId = circleId;
          }

          public String getCircleName() {
               return circleName;
          }

          public void setCircleName(String circleName) {
               this.circleName = circleName;
          }

          public String getCircleDesc() {
               return circleDesc;
          }

          public void setCircleDesc(String circleDesc) {
               this.circleDesc = circleDesc;
          }

          public String getCircleNotice() {
               return circleNotice;
          }

          public void setCircleNotice(String circleNotice) {
               this.circleNotice = circleNotice;
          }

          public String getCircleImg() {
               return circleImg;
          }

          public void setCircleImg(String circleImg) {
               this.circleImg = circleImg;
          }

          public String getIsHot() {
               return isHot;
          }

          public void setIsHot(String isHot) {
               this.isHot = isHot;
          }

          public String getCircleStatus() {
               return circleStatus;
          }

          public void setCircleStatus(String circleStatus) {
               this.circleStatus = circleStatus;
          }

          public String getCircleSort() {
               return circleSort;
          }

          public void setCircleSort(String circleSort) {
               this.circleSort = circleSort;
          }

          public String getCircleTime() {
               return circleTime;
          }

          public void setCircleTime(String circleTime) {
               this.circleTime = circleTime;
          }
     }

     /**
      * Also inner, so the same construction rule applies. Its circle_id key matches the one in
      * ClassListBean, so entries of both lists can be paired by equal id strings.
      */
     public class DescListBean implements Serializable {
          @SerializedName("desc")
          private String desc = "";
          @SerializedName("date")
          private String date = "";
          @SerializedName("circle_id")
          private String circleId = "";

          public String getDesc() {
               return desc;
          }

          public void setDesc(String desc) {
               this.desc = desc;
          }

          public String getDate() {
               return date;
          }

          public void setDate(String date) {
               this.date = date;
          }

          public String getCircleId() {
               return circleId;
          }

          public void setCircleId(String circleId) {
               this.circleId = circleId;
          }
     }
}
