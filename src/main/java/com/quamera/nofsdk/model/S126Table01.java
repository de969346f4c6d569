/*
 * Builds table 1 of ISO field 126 as one fixed-width string. The eight values are stored as given,
 * with null turned into empty, and each getter fits its value to a width taken from StatusCodes
 * only when it is read. toString joins the fitted values in a fixed order, and toTlvString
 * prefixes StatusCodes.code01 and code090. Because fitting happens on read, a field changed after
 * construction still goes through the same widths, while toDebugString shows the raw stored text.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.core.StatusCodes;
import com.quamera.nofsdk.core.StringPadder;

/**
 * ISO FIELD 126 - TABLE#1
 */
public class S126Table01 {

    /**
     * These public fields hold unfitted values; build the message through the getters, not by
     * reading the fields directly.
     */
    public String processingCode;
    public String orgTxnTerminalId;
    public String orgTxnRrn;
    public String orgTxnDate;
    public String orgTxnTime;
    public String orgTxnAmt;
    public String orgTxnAuthCode;
    public String rfu;                         // reserved for future use

    /**
     * All parameters are optional; null values become empty strings.
     * The getters trim or pad each value to its required size.
     */
    public S126Table01(String processingCode,
                       String orgTxnTerminalId,
                       String orgTxnRrn,
                       String orgTxnDate,
                       String orgTxnTime,
                       String orgTxnAmt,
                       String orgTxnAuthCode,
                       String rfu) {
        this.processingCode = StringPadder.nullToEmpty(processingCode);
        this.orgTxnTerminalId = StringPadder.nullToEmpty(orgTxnTerminalId);
        this.orgTxnRrn = StringPadder.nullToEmpty(orgTxnRrn);
        this.orgTxnDate = StringPadder.nullToEmpty(orgTxnDate);
        this.orgTxnTime = StringPadder.nullToEmpty(orgTxnTime);
        this.orgTxnAmt = StringPadder.nullToEmpty(orgTxnAmt);
        this.orgTxnAuthCode = StringPadder.nullToEmpty(orgTxnAuthCode);
        // A null rfu becomes spaces of the same width getRfu uses; an empty rfu is kept as it is
        // and left to the getter.
        this.rfu = rfu == null ? StringPadder.repeatChar(' ', StatusCodes.limit28) : rfu;
    }

    public String getOrgTxnAmt() {
        return StringPadder.fitToWidth(orgTxnAmt, StatusCodes.limit12Secondary);
    }

    public String getOrgTxnAuthCode() {
        return StringPadder.fitToWidth(orgTxnAuthCode, StatusCodes.limit06Tertiary);
    }

    public String getOrgTxnDate() {
        return StringPadder.fitToWidth(orgTxnDate, StatusCodes.limit04);
    }

    public String getOrgTxnRrn() {
        return StringPadder.fitToWidth(orgTxnRrn, StatusCodes.limit12);
    }

    public String getOrgTxnTerminalId() {
        return StringPadder.fitToWidth(orgTxnTerminalId, StatusCodes.limit16);
    }

    public String getOrgTxnTime() {
        return StringPadder.fitToWidth(orgTxnTime, StatusCodes.limit06Secondary);
    }

    public String getProcessingCode() {
        // Unlike the other getters, this one uses padRight rather than fitToWidth.
        return StringPadder.padRight(processingCode, StatusCodes.limit06);
    }

    public String getRfu() {
        return StringPadder.fitToWidth(rfu, StatusCodes.limit28);
    }

    @Override
    public String toString() {
        // The call order sets each value's position in the output, so reordering these calls
        // changes the message layout.
        return getProcessingCode() +
                getOrgTxnTerminalId() +
                getOrgTxnRrn() +
                getOrgTxnDate() +
                getOrgTxnTime() +
                getOrgTxnAmt() +
                getOrgTxnAuthCode() +
                getRfu();
    }

    public String toDebugString() {
        return "S126Table01{" +
                "\nprocessingCode='" + processingCode + '\'' +
                "\norgTxnTerminalId='" + orgTxnTerminalId + '\'' +
                "\norgTxnRrn='" + orgTxnRrn + '\'' +
                "\norgTxnDate='" + orgTxnDate + '\'' +
                "\norgTxnTime='" + orgTxnTime + '\'' +
                "\norgTxnAmt='" + orgTxnAmt + '\'' +
                "\norgTxnAuthCode='" + orgTxnAuthCode + '\'' +
                "\nrfu='" + rfu + '\'' +
                '}';
    }

    public String toTlvString() {
        return StatusCodes.code01 + StatusCodes.code090 + toString();
    }

    /**
     * Six-character values for processingCode.
     */
    public static final String PROC_CODE_PURCHASE = "000000";
    public static final String PROC_CODE_REFUND = "200000";
    public static final String PROC_CODE_CFA_CANCEL = "810000";
    public static final String PROC_CODE_GMT = "310000";

}
