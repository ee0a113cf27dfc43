/*
 * A goods class with an id, a name and a list of child classes, all read by Gson from gc_id,
 * gc_name and child. ChildBean repeats the id and name pair one level down. Every field starts
 * non-null, so a missing key yields "" or an empty list.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassBean {
    @SerializedName("gc_id")
    private String gcId = "";
    @SerializedName("gc_name")
    private String gcName = "";
    /**
     * Starts empty; the children are fetched separately and appended here.
     */
    @SerializedName("child")
    private ArrayList<ChildBean> child = new ArrayList<>();

    public String getGcId() {
        return gcId;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    public String getGcName() {
        return gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName;
    }

    public ArrayList<ChildBean> getChild() {
        return child;
    }

    /**
     * Replaces the list object, so a list taken earlier from getChild no longer reflects this
     * bean.
     */
    public void setChild(ArrayList<ChildBean> child) {
        this.child = child;
    }

    /**
     * Static nested, so Gson can build it without an enclosing ClassBean instance.
     */
    public static class ChildBean {
        @SerializedName("gc_id")
        private String gcId = "";
        @SerializedName("gc_name")
        private String gcName = "";

        public String getGcId() {
            return gcId;
        }

        public void setGcId(String gcId) {
            this.gcId = gcId;
        }

        public String getGcName() {
            return gcName;
        }

        public void setGcName(String gcName) {
            this.gcName = gcName;
        }
    }
}
