/*
 * Maps four strings from the member_name and invite_ keys of one answer. Each is "" when its key
 * is absent, so a view can show all four without null checks.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

public class DistributionBean {
    @SerializedName("member_name")
    private String memberName = "";
    /**
     * Number and amount arrive as text; parse them before any arithmetic, since the "" default
     * does not parse as a number.
     */
    @SerializedName("invite_num")
    private String inviteNum = "";
    @SerializedName("invite_amount")
    private String inviteAmount = "";
    @SerializedName("invite_man")
    private String inviteMan = "";

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getInviteAmount() {
        return inviteAmount;
    }

    public void setInviteAmount(String inviteAmount) {
        this.inviteAmount = inviteAmount;
    }

    public String getInviteMan() {
        return inviteMan;
    }

    public void setInviteMan(String inviteMan) {
        this.inviteMan = inviteMan;
    }
}
