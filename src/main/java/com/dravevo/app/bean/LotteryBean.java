/*
 * Holds seven values in a mutable Serializable object: three strings, an int, then two more
 * strings. Each is read and written only through its own getter and setter, with no checks or
 * conversion.
 */
package com.dravevo.app.bean;

import java.io.Serializable;

public class LotteryBean implements Serializable{
    /**
     * Strings start empty and the int starts at 0, so a fresh instance returns no nulls until a
     * setter is given one. No serialization-name annotations are used, so Java serialization
     * matches these fields by their declared names.
     */
    private   String circle_id = "";
    private   String circle_name = "";
    private   int prize_number = 0;
    private   String last_member_name = "";
    private   String last_prize_name = "";

    public   String getCircle_id() {
        return circle_id;
    }

    public   void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public   String getCircle_name() {
        return circle_name;
    }

    public   void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public   int getPrize_number() {
        return prize_number;
    }

    public   void setPrize_number(int prize_number) {
        this.prize_number = prize_number;
    }

    public   String getLast_member_name() {
        return last_member_name;
    }

    public   void setLast_member_name(String last_member_name) {
        this.last_member_name = last_member_name;
    }

    public   String getLast_prize_name() {
        return last_prize_name;
    }

    public   void setLast_prize_name(String last_prize_name) {
        this.last_prize_name = last_prize_name;
    }
}
