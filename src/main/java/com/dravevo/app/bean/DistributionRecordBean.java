/*
 * Holds one record as five strings from the pdc_ keys. The time and payment state arrive as
 * ready-made text, so the app shows them as they come and keeps no raw timestamp or state code of
 * its own.
 */
package com.dravevo.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One withdrawal record (member_invite/get_cash_list).
 */
public class DistributionRecordBean {
    @SerializedName("pdc_id")
    private String pdcId = "";
    @SerializedName("pdc_sn")
    private String pdcSn = "";
    /**
     * The amount stays a string, so totals need a parse first, and "" throws NumberFormatException
     * in Double.parseDouble.
     */
    @SerializedName("pdc_amount")
    private String pdcAmount = "";
    /**
     * Display text only; sorting records by time compares these strings, not real dates.
     */
    @SerializedName("pdc_add_time_text")
    private String pdcAddTimeText = "";
    @SerializedName("pdc_payment_state_text")
    private String pdcPaymentStateText = "";

    public String getPdcId() {
        return pdcId;
    }

    public void setPdcId(String pdcId) {
        this.pdcId = pdcId;
    }

    public String getPdcSn() {
        return pdcSn;
    }

    public void setPdcSn(String pdcSn) {
        this.pdcSn = pdcSn;
    }

    public String getPdcAmount() {
        return pdcAmount;
    }

    public void setPdcAmount(String pdcAmount) {
        this.pdcAmount = pdcAmount;
    }

    public String getPdcAddTimeText() {
        return pdcAddTimeText;
    }

    public void setPdcAddTimeText(String pdcAddTimeText) {
        this.pdcAddTimeText = pdcAddTimeText;
    }

    public String getPdcPaymentStateText() {
        return pdcPaymentStateText;
    }

    public void setPdcPaymentStateText(String pdcPaymentStateText) {
        this.pdcPaymentStateText = pdcPaymentStateText;
    }
}
