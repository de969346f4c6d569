/*
 * Builds table 3 of ISO field 126: an encrypted data string fitted to 400 characters, then an rfu
 * block fitted to 80, for 480 in all. toTlvString prefixes StatusCodes.code03 and code480. The
 * nested EncryptedNofData holds the plain fields of that data with their own widths. Nothing here
 * encrypts those fields or joins them into encryptedNofData, so the caller passes that string
 * ready-made.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.core.StatusCodes;
import com.quamera.nofsdk.core.StringPadder;

/**
 * ISO FIELD 126 - TABLE#3
 */
public class S126Table03 {

    /**
     * Stored as given apart from null becoming empty; widths are applied only by the getters.
     */
    public String encryptedNofData;
    public String rfu;

    //S126 TABLE 3 CONSTRUCTOR BY PASSING PARAMS
    public S126Table03(String encryptedNofData, String rfu) {
        this.encryptedNofData = StringPadder.nullToEmpty(encryptedNofData);
        // A null rfu becomes 80 spaces here, while the nested class fills its defaults with '0'
        // instead.
        this.rfu = rfu == null ? StringPadder.repeatChar(' ', 80) : rfu;
    }

    public String getEncryptedNofData() {
        return StringPadder.fitToWidth(encryptedNofData, 400);
    }

    public String getRfu() {
        return StringPadder.fitToWidth(rfu, 80);
    }

    @Override
    public String toString() {
        // The data comes first, so with full widths rfu starts at offset 400.
        return getEncryptedNofData() + getRfu();
    }

    public String toTlvString() {
        return StatusCodes.code03 + StatusCodes.code480 + toString();
    }

    /**
     * Shows the raw stored values, not the fitted ones.
     */
    public String toDebugString() {
        return "S126Table03{" +
                "encryptedNofData='" + encryptedNofData + '\'' +
                ", rfu='" + rfu + '\'' +
                '}';
    }

    /**
     * Fields of the NOF data carried in encrypted form.
     */
    public static class EncryptedNofData {
        /**
         * The getter widths total 200 (48+4+2+64+15+4+6+12+6+39), in line with the field comments.
         * No method joins them, so the caller combines the getters.
         */
        public String merchantToken;              //{an48}
        public String merchantTokenExpiryDate;     //{n4}
        public String merchantTokenIndex;          //{n2}
        public String hashValueOfMerchantUserId;   //{an64}
        public String nofRegisteredMerchantId;     //{an15}
        public String currentTxnDate;              //{n4}
        public String currentTxnTime;              //{n6}
        public String currentTxnRrn;               //{n12}
        public String cfaAuthCode;                 //{an6}
        public String rfu;                         //{0,39}

        public EncryptedNofData(String merchantToken,
                                String merchantTokenExpiryDate,
                                String merchantTokenIndex,
                                String hashValueOfMerchantUserId,
                                String nofRegisteredMerchantId,
                                String currentTxnDate,
                                String currentTxnTime,
                                String currentTxnRrn,
                                String cfaAuthCode,
                                String rfu) {
            this.merchantToken = StringPadder.nullToEmpty(merchantToken);
            this.merchantTokenExpiryDate = StringPadder.nullToEmpty(merchantTokenExpiryDate);
            // Three fields default to zeros instead of empty: the token index to 00, the auth code
            // to 000000 and rfu to 39 zeros. Their getters fit with '0' as the fill character.
            // Example: a null cfaAuthCode is stored as 000000, already six characters wide.
            this.merchantTokenIndex = merchantTokenIndex == null ? StringPadder.repeatChar('0', 2) : merchantTokenIndex;
            this.hashValueOfMerchantUserId = StringPadder.nullToEmpty(hashValueOfMerchantUserId);
            this.nofRegisteredMerchantId = StringPadder.nullToEmpty(nofRegisteredMerchantId);
            this.currentTxnDate = StringPadder.nullToEmpty(currentTxnDate);
            this.currentTxnTime = StringPadder.nullToEmpty(currentTxnTime);
            this.currentTxnRrn = StringPadder.nullToEmpty(currentTxnRrn);
            // An empty string, unlike null, skips the zero default and is left for fitToWidthWith
            // to fill.
            this.cfaAuthCode = cfaAuthCode == null ? StringPadder.repeatChar('0', 6) : cfaAuthCode;
            this.rfu = rfu == null ? StringPadder.repeatChar('0', 39) : rfu;
        }

        public String getCfaAuthCode() {
            return StringPadder.fitToWidthWith(cfaAuthCode, 6, '0');
        }

        /**
         * The getters without a fill argument use fitToWidth's own fill rather than '0'.
         */
        public String getCurrentTxnDate() {
            return StringPadder.fitToWidth(currentTxnDate, 4);
        }

        public String getCurrentTxnRrn() {
            return StringPadder.fitToWidth(currentTxnRrn, 12);
        }

        public String getCurrentTxnTime() {
            return StringPadder.fitToWidth(currentTxnTime, 6);
        }

        public String getHashValueOfMerchantUserId() {
            return StringPadder.fitToWidth(hashValueOfMerchantUserId, 64);
        }

        public String getMerchantToken() {
            return StringPadder.fitToWidth(merchantToken, 48);
        }

        public String getMerchantTokenExpiryDate() {
            return StringPadder.fitToWidth(merchantTokenExpiryDate, 4);
        }

        public String getMerchantTokenIndex() {
            return StringPadder.fitToWidthWith(merchantTokenIndex, 2, '0');
        }

        public String getNofRegisteredMerchantId() {
            return StringPadder.fitToWidth(nofRegisteredMerchantId, 15);
        }

        public String getRfu() {
            return StringPadder.fitToWidthWith(rfu, 39, '0');
        }
    }
}
