/*
 * Holds three picture lists that Gson reads from xiaoguo, pingmian and huxing, each entry a name
 * and an upload path. PingmianBean and HuxingBean add nothing to XiaoguoBean and only give each
 * list its own element type. Gson includes inherited superclass fields, so both are filled just
 * like the base.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DecoratesVipPlanBean {
    @SerializedName("xiaoguo")
    private ArrayList<XiaoguoBean> xiaoguo = new ArrayList<>();
    @SerializedName("pingmian")
    private ArrayList<PingmianBean> pingmian = new ArrayList<>();
    @SerializedName("huxing")
    private ArrayList<HuxingBean> huxing = new ArrayList<>();

    public ArrayList<XiaoguoBean> getXiaoguo() {
        return xiaoguo;
    }

    public void setXiaoguo(ArrayList<XiaoguoBean> xiaoguo) {
        this.xiaoguo = xiaoguo;
    }

    public ArrayList<PingmianBean> getPingmian() {
        return pingmian;
    }

    public void setPingmian(ArrayList<PingmianBean> pingmian) {
        this.pingmian = pingmian;
    }

    public ArrayList<HuxingBean> getHuxing() {
        return huxing;
    }

    public void setHuxing(ArrayList<HuxingBean> huxing) {
        this.huxing = huxing;
    }

    public static class XiaoguoBean {
        @SerializedName("name")
        private String name = "";
        @SerializedName("upload_path")
        private String uploadPath = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUploadPath() {
            return uploadPath;
        }

        public void setUploadPath(String uploadPath) {
            this.uploadPath = uploadPath;
        }
    }

    /**
     * Inherits name and uploadPath, so an entry from any of the three lists can go where a
     * XiaoguoBean is expected.
     */
    public static class PingmianBean extends XiaoguoBean {
    }

    public static class HuxingBean extends XiaoguoBean {
    }
}
