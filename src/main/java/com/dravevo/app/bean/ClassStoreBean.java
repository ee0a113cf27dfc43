/*
 * Models store classes two levels deep in one type. Gson fills id, name, pid and level, while
 * child and isCheck start as an empty list and false. A level-1 node lists its level-2 nodes in
 * child, so the whole tree is built from flat server entries.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A store goods class; level "1" or "2", a level-2 class points at its parent through pid.
 */
public class ClassStoreBean {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("pid")
    private String pid = "";
    @SerializedName("level")
    private String level = "";
    /**
     * Not sent by the server: ScreenActivity attaches the level-2 classes here.
     */
    @SerializedName("child")
    private ArrayList<ClassStoreBean> child = new ArrayList<>();
    /**
     * Carries no annotation, so Gson still maps it under the key isCheck. It stays false until
     * setCheck changes it.
     */
    private boolean isCheck = false;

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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public ArrayList<ClassStoreBean> getChild() {
        return child;
    }

    public void setChild(ArrayList<ClassStoreBean> child) {
        this.child = child;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The setter drops the is prefix, so setCheck(true) is what sets isCheck.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
