/*
 * Holds one style as Gson maps it: style_id, style_name and style_image. Each starts as "" and
 * stays so when its key is missing.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class GoodsStyleBean {
    @SerializedName("style_id")
    private String styleId = "";
    @SerializedName("style_name")
    private String styleName = "";
    /**
     * The image is kept as the server's string; nothing here builds a full URL from it.
     */
    @SerializedName("style_image")
    private String styleImage = "";

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getStyleImage() {
        return styleImage;
    }

    public void setStyleImage(String styleImage) {
        this.styleImage = styleImage;
    }
}
