/*
 * Wraps a single string in a Serializable object with a plain getter and setter; the value starts
 * as an empty string, not null.
 */
package com.dravevo.app.bean;

import java.io.Serializable;

public class LotteryDetailBean implements Serializable{
    private  String prize_detail_url = "";

    public  String getPrize_detail_url() {
        return prize_detail_url;
    }

    public  void setPrize_detail_url(String prize_detail_url) {
        this.prize_detail_url = prize_detail_url;
    }
}
