/*
 * Carries one record as a mutable Serializable object: three int fields and three string fields,
 * each reached through an unchecked getter and setter with no logic between them.
 */
package com.dravevo.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming a member changes it, and earlier serialized copies then fail to load.
 */
public class LotteryWinningBean implements Serializable{
     /**
      * Ints default to 0 and strings to the empty string, so a fresh instance never yields null; a
      * setter passed null stores it as is.
      */
     private                       int winning_level = 0;
     private                       int winning_level_index = 0;
     private                       String prize_name = "";
     private                       int winning_number = 0;
     private                       String last_member_name = "";
     private                       String last_prize_name = "";

     public                       int getWinning_level() {
          return winning_level;
     }

     public                       void setWinning_level(int winning_level) {
          this.winning_level = winning_level;
     }

     public                       int getWinning_level_index() {
          return winning_level_index;
     }

     public                       void setWinning_level_index(int winning_level_index) {
          this.winning_level_index = winning_level_index;
     }

     public                       String getPrize_name() {
          return prize_name;
     }

     public                       void setPrize_name(String prize_name) {
          this.prize_name = prize_name;
     }

     public                       int getWinning_number() {
          return winning_number;
     }

     public                       void setWinning_number(int winning_number) {
          this.winning_number = winning_number;
     }

     public                       String getLast_member_name() {
          return last_member_name;
     }

     public                       void setLast_member_name(String last_member_name) {
          this.last_member_name = last_member_name;
     }

     public                       String getLast_prize_name() {
          return last_prize_name;
     }

     public                       void setLast_prize_name(String last_prize_name) {
          this.last_prize_name = last_prize_name;
     }
}
