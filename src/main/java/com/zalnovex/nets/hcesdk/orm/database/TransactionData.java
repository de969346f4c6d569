/*
 * Maps one row of the transaction table through ORMLite, with every column name kept in a public
 * constant for building queries. The class only holds data: its getters and setters read and write
 * the public fields directly, with no checks or conversions. Amounts are primitive longs, and
 * dateTime is kept as a String, not as a Date. The int uploaded column sits next to the PENDING
 * and UPLOADED constants, and a fresh object holds 0 there, the value of PENDING.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "transaction")
public class TransactionData {

    /**
     * Two int constants of the same type as the uploaded field; setUploaded stores whatever int it
     * is given without checking it against these.
     */
    public static final int PENDING = 0;
    public static final int UPLOADED = 1;
    /**
     * Some column names here differ in case from the matching ones in TokenData ("ID" against
     * "id", "issuerId" against "issuerID"), so queries on this table must use these constants
     * rather than TokenData's.
     */
    public static final String ID = "ID";
    public static final String TOKEN_ID = "tokenID";
    public static final String AMOUNT = "amount";
    public static final String ISSUER_ID = "issuerId";
    public static final String CARD_ID = "cardID";
    public static final String STAN = "stan";
    public static final String APPROVAL_CODE = "approvalCode";
    public static final String RESPONSE_CODE = "responseCode";
    public static final String MASKED_PAN = "maskPan";
    public static final String CURRENCY_CODE = "currencyCode";
    public static final String DATE_TIME = "dateTime";
    public static final String STATUS = "status";
    public static final String LOYALTY_PROVIDER = "loyaltyProvider";
    public static final String REDEMPTION_AMT = "redemptionAmt";
    public static final String MERCHANT_NAME = "merchantName";
    public static final String MERCHANT_LOCATION = "merchantLocation";
    public static final String TERMINAL_ID = "terminalId";
    public static final String ATC = "atc";
    public static final String CRYPTOGRAM = "cryptogram";
    public static final String CRYPTOGRAM_INFO_DATA = "cid";
    public static final String UNPREDICTABLE_NUMBER = "un";
    public static final String UPLOADED_COLUMN = "uploaded";

    /**
     * Filled in by ORMLite on insert; 0 means the row has not been created yet.
     */
    @DatabaseField(generatedId = true, columnName = ID)
    public long id;

    @DatabaseField(columnName = TOKEN_ID)
    public String tokenID;

    /**
     * Primitive long, so an amount that was never set reads as 0, not null.
     */
    @DatabaseField(columnName = AMOUNT)
    public long amount;

    @DatabaseField(columnName = ISSUER_ID)
    public String issuerID;

    @DatabaseField(columnName = CARD_ID)
    public String cardID;

    @DatabaseField(columnName = STAN)
    public String stan;

    @DatabaseField(columnName = APPROVAL_CODE)
    public String approvalCode;

    @DatabaseField(columnName = RESPONSE_CODE)
    public String responseCode;

    @DatabaseField(columnName = MASKED_PAN)
    public String maskedPan;

    @DatabaseField(columnName = CURRENCY_CODE)
    public String currencyCode;

    /**
     * Held as free text with no format imposed here, so sorting or comparing by this column
     * follows string order.
     */
    @DatabaseField(columnName = DATE_TIME)
    public String dateTime;

    /**
     * A String column separate from uploaded; nothing in this class links the two.
     */
    @DatabaseField(columnName = STATUS)
    public String status;

    //Loyalty Related field
    @DatabaseField(columnName = LOYALTY_PROVIDER)
    public String loyaltyProvider;

    /**
     * Like amount, a primitive long that reads as 0 when no redemption value is set.
     */
    @DatabaseField(columnName = REDEMPTION_AMT)
    public long redemptionAmt;

    @DatabaseField(columnName = MERCHANT_NAME)
    public String merchantName;

    @DatabaseField(columnName = MERCHANT_LOCATION)
    public String merchantLocation;

    @DatabaseField(columnName = TERMINAL_ID)
    public String terminalID;

    @DatabaseField(columnName = ATC)
    public String atc;

    @DatabaseField(columnName = CRYPTOGRAM)
    public String cryptogram;

    /**
     * Stored under the short column name from CRYPTOGRAM_INFO_DATA, not under the field name; the
     * same holds for unpredictableNumber and UNPREDICTABLE_NUMBER.
     */
    @DatabaseField(columnName = CRYPTOGRAM_INFO_DATA)
    public String cryptogramInformationData;

    @DatabaseField(columnName = UNPREDICTABLE_NUMBER)
    public String unpredictableNumber;

    /**
     * Primitive int, so new objects start at 0, which equals PENDING.
     */
    @DatabaseField(columnName = UPLOADED_COLUMN)
    public int uploaded;

    /**
     * ORMLite calls this no-argument constructor when reading rows and then fills the fields from
     * the columns; unlike TokenData, no field is set here.
     */
    public TransactionData() {
    }

    public long getAmount() {
        return amount;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getAtc() {
        return atc;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCryptogram() {
        return cryptogram;
    }

    public String getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * Returns 0 until ORMLite has inserted the row and assigned the generated key.
     */
    public long getId() {
        return id;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getLoyaltyProvider() {
        return loyaltyProvider;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getMerchantLocation() {
        return merchantLocation;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public long getRedemptionAmt() {
        return redemptionAmt;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getStan() {
        return stan;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getUnpredictableNumber() {
        return unpredictableNumber;
    }

    /**
     * Returned as the raw int; compare it with PENDING and UPLOADED.
     */
    public int getUploaded() {
        return uploaded;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCryptogram(String cryptogram) {
        this.cryptogram = cryptogram;
    }

    public void setCryptogramInformationData(String cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Setting this by hand changes which row an ORMLite update or delete targets, since id is the
     * generated key.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setLoyaltyProvider(String loyaltyProvider) {
        this.loyaltyProvider = loyaltyProvider;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setMerchantLocation(String merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setRedemptionAmt(long redemptionAmt) {
        this.redemptionAmt = redemptionAmt;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setUnpredictableNumber(String unpredictableNumber) {
        this.unpredictableNumber = unpredictableNumber;
    }

    /**
     * Stores the given int unchecked, so any value other than PENDING or UPLOADED is kept as it
     * is.
     */
    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
