/*
 * Holds one winning record as six strings: the winning and prize ids, the prize and circle names,
 * the win time and the claim flag. Each starts as "". Without key annotations, a mapper such as
 * Gson matches keys to these snake_case field names. Because the class is Serializable, a record
 * can be put in an Intent extra.
 */
package com.dravevo.app.bean;

import java.io.Serializable;

/**
 * One winning record of the member (lottery/winning_record).
 */
public class MyLotteryBean implements Serializable {
    private String winning_id = "";
    private String prize_id = "";
    private String prize_name = "";
    private String circle_name = "";
    /**
     * winning_time is text as sent; no date parsing or time zone handling happens here.
     */
    private String winning_time = "";
    /**
     * "0" while the prize has not been claimed.
     */
    private String is_awards = "";

    public String getWinning_id() {
        return winning_id;
    }

    public void setWinning_id(String winning_id) {
        this.winning_id = winning_id;
    }

    public String getPrize_id() {
        return prize_id;
    }

    public void setPrize_id(String prize_id) {
        this.prize_id = prize_id;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getWinning_time() {
        return winning_time;
    }

    public void setWinning_time(String winning_time) {
        this.winning_time = winning_time;
    }

    public String getIs_awards() {
        return is_awards;
    }

    public void setIs_awards(String is_awards) {
        this.is_awards = is_awards;
    }
}
