/*
 * Builds a fixed-width record from a transaction cryptogram, its data string and a reserved field,
 * each padded or cut to its width by the getters and joined by toString; toTlvString puts two
 * StatusCodes constants in front. The nested TxnCryptogramData only stores its five parts, filling
 * defaults for missing ones.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.core.StatusCodes;
import com.quamera.nofsdk.core.StringPadder;

import java.util.Locale;

public class S126Table05 {
    public String rfu;
    public String txnCryptogram;
    public String txnCryptogramData;

    /**
     * Both values are upper-cased before the null handling, so both must be non-null or
     * toUpperCase throws. Locale.US keeps the case mapping the same whatever the device locale.
     */
    public S126Table05(String txnCryptogram, String txnCryptogramData, String rfu) {
        this.txnCryptogram = StringPadder.nullToEmpty(txnCryptogram.toUpperCase(Locale.US));
        this.txnCryptogramData = StringPadder.nullToEmpty(txnCryptogramData.toUpperCase(Locale.US));
        // A missing rfu becomes twenty spaces.
        this.rfu = (rfu == null)
                ? StringPadder.repeatChar(' ', 20)
                : rfu;
    }

    public String getRfu() {
        return StringPadder.fitToWidth(rfu, 20);
    }

    public String getTxnCryptogram() {
        return StringPadder.fitToWidth(txnCryptogram, 16);
    }

    public String getTxnCryptogramData() {
        return StringPadder.fitToWidth(txnCryptogramData, 64);   //  string data written in fixed-length format
    }

    public String toDebugString() {
        return "S126Table05{" +
                "txnCryptogram='" + txnCryptogram + '\'' +
                ", txnCryptogramData='" + txnCryptogramData + '\'' +
                ", rfu='" + rfu + '\'' +
                '}';
    }

    @Override
    public String toString() {
        // Gives 16 + 64 + 20 = 100 characters when fitToWidth returns the exact width.
        return getTxnCryptogram() +
                getTxnCryptogramData() +
                getRfu();
    }

    public String toTlvString() {
        return StatusCodes.code05 + StatusCodes.code100 + toString();
    }

    //   helper struct
    public static class TxnCryptogramData {
        public String netsHostTimestamp;
        public String pkcs1;
        public String rfu;
        public String sdkTimestamp;
        public String sdkTxnCounter;

        /**
         * Counter and SDK timestamp become empty when null, while the host timestamp, pkcs1 and
         * rfu default to twelve zeros, sixteen zeros and twenty spaces.
         */
        public TxnCryptogramData(String sdkTxnCounter,
                                 String sdkTimestamp,
                                 String netsHostTimestamp,
                                 String pkcs1,
                                 String rfu) {
            this.sdkTxnCounter = StringPadder.nullToEmpty(sdkTxnCounter);
            this.sdkTimestamp = StringPadder.nullToEmpty(sdkTimestamp);
            this.netsHostTimestamp = (netsHostTimestamp == null)
                    ? StringPadder.repeatChar('0', 12)
                    : netsHostTimestamp;
            this.pkcs1 = (pkcs1 == null)
                    ? StringPadder.repeatChar('0', 16)
                    : pkcs1;
            this.rfu = (rfu == null)
                    ? StringPadder.repeatChar(' ', 20)
                    : rfu;
        }
    }
}
