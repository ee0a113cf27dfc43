/*
 * Holds four strings as Gson maps them: available_predeposit, point, voucher and redpacket. Each
 * starts as "" and stays so when its key is absent, so a screen showing them gets empty text
 * rather than 0. Any arithmetic on them needs parsing first.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The member's assets (member_index/my_asset): balance, points and voucher / red packet counts.
 */
public class MemberAssetBean {
    /**
     * The balance keeps the server's text, so its decimals are shown exactly as sent.
     */
    @SerializedName("available_predeposit")
    private String availablePredeposit = "";
    @SerializedName("point")
    private String point = "";
    @SerializedName("voucher")
    private String voucher = "";
    @SerializedName("redpacket")
    private String redpacket = "";

    public String getAvailablePredeposit() {
        return availablePredeposit;
    }

    public void setAvailablePredeposit(String availablePredeposit) {
        this.availablePredeposit = availablePredeposit;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getRedpacket() {
        return redpacket;
    }

    public void setRedpacket(String redpacket) {
        this.redpacket = redpacket;
    }
}
