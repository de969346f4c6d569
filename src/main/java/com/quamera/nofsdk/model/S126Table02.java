/*
 * Builds table 2 of ISO field 126 as one fixed-width string: cardholder presence, authentication
 * method, device info, GPS coordinates and IP address. Values are stored with null turned into
 * empty, and each getter fits its value to a literal width. toString joins the fitted values in
 * field order. The widths total 150 (1+1+64+11+11+15+47), and toTlvString prefixes
 * StatusCodes.code02 and code150.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.core.StatusCodes;
import com.quamera.nofsdk.core.StringPadder;

/**
 * ISO FIELD 126 - TABLE#2
 */
public class S126Table02 {


    public String cardholderPresence;                      //{an1} IF FIXED VALUES THEN USE STATIC MEMBERS {P,N,A,G}
    public String cardholderAuthenticationMethod;          //{an1} IF FIXED VALUES THEN USE STATIC MEMBERS {S,N}
    public String merchantAppUuidAndCardholderDeviceInfo;  //{an64}
    public String cardholderDeviceGpsCoordsLatitude;       //{an11}
    public String cardholderDeviceGpsCoordsLongitude;      //{an11}
    public String cardholderDeviceIpAddress;               //{an15}
    public String rfu;                                     //{BLANK47}

    /**
     * All parameters are optional; null values become empty strings.
     * The getters trim or pad each value to its required size.
     */
    public S126Table02(String cardholderPresence,
                       String cardholderAuthenticationMethod,
                       String merchantAppUuidAndCardholderDeviceInfo,
                       String cardholderDeviceGpsCoordsLatitude,
                       String cardholderDeviceGpsCoordsLongitude,
                       String cardholderDeviceIpAddress,
                       String rfu) {
        this.cardholderPresence = StringPadder.nullToEmpty(cardholderPresence);
        this.cardholderAuthenticationMethod = StringPadder.nullToEmpty(cardholderAuthenticationMethod);
        this.merchantAppUuidAndCardholderDeviceInfo = StringPadder.nullToEmpty(merchantAppUuidAndCardholderDeviceInfo);
        this.cardholderDeviceGpsCoordsLatitude = StringPadder.nullToEmpty(cardholderDeviceGpsCoordsLatitude);
        this.cardholderDeviceGpsCoordsLongitude = StringPadder.nullToEmpty(cardholderDeviceGpsCoordsLongitude);
        this.cardholderDeviceIpAddress = StringPadder.nullToEmpty(cardholderDeviceIpAddress);
        // A null rfu becomes 47 spaces, the same width getRfu uses; an empty rfu is kept and left
        // to the getter.
        this.rfu = rfu == null ? StringPadder.repeatChar(' ', 47) : rfu;
        // Only the IP address is fitted here as well as in its getter, so the stored field and
        // toDebugString show its fitted form while every other field stays raw. Width 15 is the
        // length of the longest dotted IPv4 address, 255.255.255.255.
        this.cardholderDeviceIpAddress = StringPadder.fitToWidth(this.cardholderDeviceIpAddress, 15);
    }

    public String getCardholderAuthenticationMethod() {
        // Width 1 matches the single-letter constants at the end of the class.
        return StringPadder.fitToWidth(cardholderAuthenticationMethod, 1);
    }

    public String getCardholderDeviceGpsCoordsLatitude() {
        return StringPadder.fitToWidth(cardholderDeviceGpsCoordsLatitude, 11);
    }

    public String getCardholderDeviceGpsCoordsLongitude() {
        return StringPadder.fitToWidth(cardholderDeviceGpsCoordsLongitude, 11);
    }

    public String getCardholderDeviceIpAddress() {
        return StringPadder.fitToWidth(cardholderDeviceIpAddress, 15);
    }

    public String getCardholderPresence() {
        return StringPadder.fitToWidth(cardholderPresence, 1);
    }

    public String getMerchantAppUuidAndCardholderDeviceInfo() {
        return StringPadder.fitToWidth(merchantAppUuidAndCardholderDeviceInfo, 64);
    }

    public String getRfu() {
        return StringPadder.fitToWidth(rfu, 47);
    }

    @Override
    public String toString() {
        // With each getter at its full width, the order gives these offsets: presence 0, method 1,
        // device info 2, latitude 66, longitude 77, IP 88 and rfu 103, ending at 150.
        return getCardholderPresence() +
                getCardholderAuthenticationMethod() +
                getMerchantAppUuidAndCardholderDeviceInfo() +
                getCardholderDeviceGpsCoordsLatitude() +
                getCardholderDeviceGpsCoordsLongitude() +
                getCardholderDeviceIpAddress() +
                getRfu();
    }

    public String toTlvString() {
        return StatusCodes.code02 + StatusCodes.code150 + toString();
    }

    /**
     * Prints the stored values, so most of them appear unfitted here.
     */
    public String toDebugString() {
        return "S126Table02{" +
                "\ncardholderPresence='" + cardholderPresence + '\'' +
                "\ncardholderAuthenticationMethod='" + cardholderAuthenticationMethod + '\'' +
                "\nmerchantAppUuidAndCardholderDeviceInfo='" + merchantAppUuidAndCardholderDeviceInfo + '\'' +
                "\ncardholderDeviceGpsCoordsLatitude='" + cardholderDeviceGpsCoordsLatitude + '\'' +
                "\ncardholderDeviceGpsCoordsLongitude='" + cardholderDeviceGpsCoordsLongitude + '\'' +
                "\ncardholderDeviceIpAddress='" + cardholderDeviceIpAddress + '\'' +
                "\nrfu='" + rfu + '\'' +
                "\n}";
    }

    /**
     * Values for cardholderPresence, each one character wide, as getCardholderPresence requires.
     */
    public static final String CH_PRESENCE_PRESENT = "P";
    public static final String CH_PRESENCE_NOT_PRESENT = "N";
    public static final String CH_PRESENCE_AUTH_WITH_CFA = "A";
    public static final String CH_PRESENCE_GMT = "G";
    /**
     * Values for cardholderAuthenticationMethod, also one character wide.
     */
    public static final String CH_AUTH_METHOD_SDK = "S";
    public static final String CH_AUTH_METHOD_NA = "N";

}
