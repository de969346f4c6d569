/*
 * Holds the fields of a fixed-width record and lays them out as one string. The constructor stores
 * the raw values with nulls made empty, and each getter pads or cuts its field to a set width
 * through StringPadder. toString joins the getters in a fixed order, and toTlvString puts two
 * StatusCodes constants in front of that body.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.core.StatusCodes;
import com.quamera.nofsdk.core.StringPadder;

public class S126Table04 {
    public String admin;
    public String companyCode;
    public String driverId;
    public String feeInfo;
    public String gst;
    public String jobNumber;
    public String merchantName;
    public String rfu01;
    public String rfu02;
    public String taxiNumber;
    public String txnReferenceNumber;

    /**
     * Parameter order follows the toString layout, not the field declaration order; swapping two
     * String arguments still compiles but moves values into the wrong slots.
     */
    public S126Table04(String merchantName, String taxiNumber, String driverId,
                       String jobNumber, String gst, String admin,
                       String companyCode, String rfu01,
                       String txnReferenceNumber, String rfu02,
                       String feeInfo) {
        this.merchantName = StringPadder.nullToEmpty(merchantName);
        this.taxiNumber = StringPadder.nullToEmpty(taxiNumber);
        this.driverId = StringPadder.nullToEmpty(driverId);
        this.jobNumber = StringPadder.nullToEmpty(jobNumber);
        this.gst = StringPadder.nullToEmpty(gst);
        this.admin = StringPadder.nullToEmpty(admin);
        this.companyCode = StringPadder.nullToEmpty(companyCode);
        this.rfu01 = StringPadder.nullToEmpty(rfu01);                //  51
        this.txnReferenceNumber = StringPadder.nullToEmpty(txnReferenceNumber);
        this.rfu02 = StringPadder.nullToEmpty(rfu02);                //  8
        // A missing fee becomes six zeros rather than empty.
        this.feeInfo = (feeInfo == null)
                ? StringPadder.repeatChar('0', 6)
                : feeInfo;
    }

    public String getAdmin() {
        return StringPadder.fitToWidth(admin, 6);
    }

    public String getCompanyCode() {
        return StringPadder.fitToWidth(companyCode, 6);
    }

    public String getDriverId() {
        return StringPadder.fitToWidth(driverId, 9);
    }

    public String getFeeInfo() {
        return StringPadder.fitToWidth(feeInfo, 6);
    }

    public String getGst() {
        return StringPadder.fitToWidth(gst, 6);
    }

    public String getJobNumber() {
        return StringPadder.fitToWidth(jobNumber, 10);
    }

    public String getMerchantName() {
        return StringPadder.fitToWidth(merchantName, 20);
    }

    public String getRfu01() {
        return StringPadder.fitToWidth(rfu01, 51);
    }

    public String getRfu02() {
        return StringPadder.fitToWidth(rfu02, 8);
    }

    public String getTaxiNumber() {
        return StringPadder.fitToWidth(taxiNumber, 12);
    }

    public String getTxnReferenceNumber() {
        return StringPadder.fitToWidth(txnReferenceNumber, 16);
    }

    /**
     * Shows the stored values before padding, so their lengths may differ from those in toString.
     */
    public String toDebugString() {
        return "S126Table04{" +
                "merchantName='" + merchantName + '\'' +
                ", taxiNumber='" + taxiNumber + '\'' +
                ", driverId='" + driverId + '\'' +
                ", jobNumber='" + jobNumber + '\'' +
                ", gst='" + gst + '\'' +
                ", admin='" + admin + '\'' +
                ", companyCode='" + companyCode + '\'' +
                ", rfu01='" + rfu01 + '\'' +
                ", txnReferenceNumber='" + txnReferenceNumber + '\'' +
                ", rfu02='" + rfu02 + '\'' +
                ", feeInfo='" + feeInfo + '\'' +
                '}';
    }

    @Override
    public String toString() {
        // Widths add up to 20+12+9+10+6+6+6+51+16+8+6 = 150 characters if fitToWidth returns
        // exactly the width asked. Changing the order or any width shifts every later field.
        return getMerchantName() +
                getTaxiNumber() +
                getDriverId() +
                getJobNumber() +
                getGst() +
                getAdmin() +
                getCompanyCode() +
                getRfu01() +
                getTxnReferenceNumber() +
                getRfu02() +
                getFeeInfo();
    }

    public String toTlvString() {
        return StatusCodes.code04 + StatusCodes.code150Secondary + toString();
    }
}
