/*
 * Holds three strings per cell, each starting as "". Without key annotations, a mapper such as
 * Gson matches keys to these snake_case field names, so renaming a field changes its key. Because
 * the class is Serializable, cells can travel in an Android Bundle.
 */
package com.dravevo.app.bean;

import java.io.Serializable;

/**
 * One cell of the 3x3 draw grid (lottery/lottery_list, imgUrl); cell 4 is the start button.
 */
public class LotteryDrawBean implements Serializable {
    private String prize_id = "";
    private String prize_name = "";
    private String prize_image = "";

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

    public String getPrize_image() {
        return prize_image;
    }

    public void setPrize_image(String prize_image) {
        this.prize_image = prize_image;
    }
}
