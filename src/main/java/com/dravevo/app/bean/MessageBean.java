/*
 * Maps one error key to a string; it stays "" when the key is absent.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class MessageBean {
    @SerializedName("error")
    private String error = "";

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
