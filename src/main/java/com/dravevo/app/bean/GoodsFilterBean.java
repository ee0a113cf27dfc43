/*
 * Gson fills three lists of name/value choices from gc_ids, brand_ids and style_ids. Each list
 * starts empty, so a missing key gives an empty list rather than null. The three element types
 * share the fields of GcIdsBean, so code written against GcIdsBean can read an element from any of
 * the lists.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The filter choices of goods/goods_filter; value is the id sent back as the filter.
 */
public class GoodsFilterBean {
    @SerializedName("gc_ids")
    private ArrayList<GcIdsBean> gcIds = new ArrayList<>();
    @SerializedName("brand_ids")
    private ArrayList<BrandIdsBean> brandIds = new ArrayList<>();
    @SerializedName("style_ids")
    private ArrayList<StyleIdsBean> styleIds = new ArrayList<>();

    /**
     * Returns the held list itself, not a copy, so changes made through it show in this bean.
     */
    public ArrayList<GcIdsBean> getGcIds() {
        return gcIds;
    }

    public void setGcIds(ArrayList<GcIdsBean> gcIds) {
        this.gcIds = gcIds;
    }

    public ArrayList<BrandIdsBean> getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(ArrayList<BrandIdsBean> brandIds) {
        this.brandIds = brandIds;
    }

    public ArrayList<StyleIdsBean> getStyleIds() {
        return styleIds;
    }

    public void setStyleIds(ArrayList<StyleIdsBean> styleIds) {
        this.styleIds = styleIds;
    }

    public static class GcIdsBean {
        @SerializedName("name")
        private String name = "";
        @SerializedName("value")
        private String value = "";
        /**
         * With no annotation, Gson would read and write this under the field name isClick; it
         * starts false on each new element.
         */
        private boolean isClick = false;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }
    }

    /**
     * Adds nothing to GcIdsBean and exists as a separate type for the brand_ids list; Gson still
     * fills the inherited fields.
     */
    public static class BrandIdsBean extends GcIdsBean {
    }

    public static class StyleIdsBean extends GcIdsBean {
    }
}
