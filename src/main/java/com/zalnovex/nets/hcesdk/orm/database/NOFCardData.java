/*
 * Extends the card row with extra columns and maps it to the nof_card table; ORMLite includes the
 * inherited CardData columns, so one row holds both sets. Three list-valued fields
 * (tokenDataEncryptedTlv, tokenDataTlvSign, wbkEncryptedTlv) are stored as JSON text: their
 * setters serialise a List<String> with Gson, and their getters parse a new list from the column
 * on each call. getMerchantInfo bundles four of the columns into a MerchantInfo, and toDebugString
 * appends these columns after the parent's output.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.zalnovex.nets.hcesdk.model.AccountProvisioningCard;
import com.zalnovex.netspay.model.MerchantInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.List;

/** Database card data */
@DatabaseTable(tableName = "nof_card")
public class NOFCardData extends CardData {


    /**
     * Column names here are snake_case while the inherited CardData columns are camelCase; both
     * sets live in the same table.
     */
    public static final String KCV = "kcv";
    public static final String MID = "mid";
    public static final String MUID = "muid";
    public static final String UUID = "uuid";
    public static final String AUTH_CODE = "auth_code";
    public static final String RRN = "rrn";
    public static final String AID = "aid";
    public static final String NOF_CARD_ID = "nof_card_id";
    public static final String FPAN_LAST_4_DIGITS = "fpan_last_4_digits";
    public static final String NETS_BIZ_DATE = "nets_biz_date";
    public static final String NOF_REG_DATE = "nof_reg_date";
    public static final String NOF_REG_TIME = "nof_reg_time";
    public static final String NOF_TID = "nof_tid";
    public static final String PROC_CODE = "proc_code";

    /**
     * These two columns hold JSON arrays of strings written by the list setters, not raw TLV text.
     */
    public static final String TOKEN_DATA_ENCRYPTED_TLV = "token_data_encrypted_tlv";
    public static final String TOKEN_DATA_TLV_SIGN = "token_data_tlv_sign";

    public static final String WBK_ENCRYPTED_DEK_3 = "wbk_encrypted_dek3";
    public static final String DEK = "dek";
    public static final String KCV_3 = "kcv_3";
    public static final String WBK_ENCRYPTED_DEK_4 = "wbk_encrypted_dek4";
    public static final String KCV_4 = "kcv_4";
    /**
     * This column also holds a JSON array; the other WBK and KCV columns hold plain strings.
     */
    public static final String WBK_ENCRYPTED_TLV = "wbk_encrypted_tlv";

    public static final String SDK_TXN_COUNTER = "sdk_txn_counter";
    public static final String SDK_MAX_COUNTER = "sdk_max_counter";



    @DatabaseField(columnName = MID)
    public String mid;

    @DatabaseField(columnName = AID)
    public String aid;

    @DatabaseField(columnName = MUID)
    public String muid;

    @DatabaseField(columnName = UUID)
    public String uuid;

    @DatabaseField(columnName = AUTH_CODE)
    public String authCode;

    @DatabaseField(columnName = RRN)
    public String rrn;

    /**
     * Stored under nof_card_id, a different column name from the nofCardID column of
     * NOFCacheCardData.
     */
    @DatabaseField(columnName = NOF_CARD_ID)
    public String nofCardID;

    @DatabaseField(columnName = FPAN_LAST_4_DIGITS)
    public String fpanLast4Digits;

    @DatabaseField(columnName = NETS_BIZ_DATE)
    public String netsBizDate;

    @DatabaseField(columnName = NOF_REG_DATE)
    public String nofRegDate;

    @DatabaseField(columnName = NOF_REG_TIME)
    public String nofRegTime;

    @DatabaseField(columnName = NOF_TID)
    public String nofTid;

    @DatabaseField(columnName = PROC_CODE)
    public String procCode;

    @DatabaseField(columnName = TOKEN_DATA_ENCRYPTED_TLV)
    public String tokenDataEncryptedTlv;

    @DatabaseField(columnName = TOKEN_DATA_TLV_SIGN)
    public String tokenDataTlvSign;

    @DatabaseField(columnName = DEK)
    public String dek;

    @DatabaseField(columnName = KCV)
    public String kcv;

    @DatabaseField(columnName = WBK_ENCRYPTED_DEK_3)
    public String wbkEncryptedDek3;

    @DatabaseField(columnName = KCV_3)
    public String kcv3;

    @DatabaseField(columnName = WBK_ENCRYPTED_TLV)
    public String wbkEncryptedTlv;

    @DatabaseField(columnName = WBK_ENCRYPTED_DEK_4)
    public String wbkEncryptedDek4;

    @DatabaseField(columnName = KCV_4)
    public String kcv4;

    /**
     * Both counters are ints stored as they are. A row built from an AccountProvisioningCard
     * starts with 0 for each, and nothing in this class compares or increments them.
     */
    @DatabaseField(columnName = SDK_TXN_COUNTER)
    public int sdkTxnCounter;

    @DatabaseField(columnName = SDK_MAX_COUNTER)
    public int sdkMaxCounter;


    /**
     * ORMLite needs this constructor to create rows read from nof_card.
     */
    public NOFCardData() {
    }

    public String getAid() {
        return aid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getDek() {
        return dek;
    }

    public String getFpanLast4Digits() {
        return fpanLast4Digits;
    }

    public String getKcv() {
        return kcv;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
    }

    /**
     * Builds a new MerchantInfo from the current mid, aid, muid and uuid on every call, passed in
     * that order, including any that are null; changing the returned object does not update this
     * row.
     */
    public MerchantInfo getMerchantInfo() {
        return new MerchantInfo(mid, aid, muid, uuid);
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getNetsBizDate() {
        return netsBizDate;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public String getNofRegDate() {
        return nofRegDate;
    }

    public String getNofRegTime() {
        return nofRegTime;
    }

    public String getNofTid() {
        return nofTid;
    }

    public String getProcCode() {
        return procCode;
    }

    public String getRrn() {
        return rrn;
    }

    public int getSdkMaxCounter() {
        return sdkMaxCounter;
    }

    public int getSdkTxnCounter() {
        return sdkTxnCounter;
    }

    /**
     * Parses the stored JSON on each call, so the list returned is a new object, and editing it
     * changes nothing stored until it is passed back to setTokenDataEncryptedTlv. A null column,
     * or the text null, yields null, and text that is not a JSON string array makes Gson throw
     * JsonSyntaxException.
     */
    public List<String> getTokenDataEncryptedTlv() {
        Gson gson = new Gson();
        // Generic types are erased at run time, so Gson needs this anonymous TypeToken subclass to
        // keep the List<String> element type.
        Type stringListType = new TypeToken<List<String>>() {}.getType();
        return gson.fromJson(tokenDataEncryptedTlv, stringListType);
    }

    /**
     * Decoded the same way as getTokenDataEncryptedTlv, with the same null and new-list behaviour.
     */
    public List<String> getTokenDataTlvSign() {
        Gson gson = new Gson();
        Type stringListType = new TypeToken<List<String>>() {}.getType();
        return gson.fromJson(tokenDataTlvSign, stringListType);
    }

    public String getUuid() {
        return uuid;
    }

    public String getWbkEncryptedDek3() {
        return wbkEncryptedDek3;
    }

    public String getWbkEncryptedDek4() {
        return wbkEncryptedDek4;
    }

    /**
     * Uses the same JSON decoding as the other list getters.
     */
    public List<String> getWbkEncryptedTlv() {
        Gson gson = new Gson();
        Type stringListType = new TypeToken<List<String>>() {}.getType();
        return gson.fromJson(wbkEncryptedTlv, stringListType);
    }


    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setDek(String dek) {
        this.dek = dek;
    }

    public void setFpanLast4Digits(String fpanLast4Digits) {
        this.fpanLast4Digits = fpanLast4Digits;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setNetsBizDate(String netsBizDate) {
        this.netsBizDate = netsBizDate;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public void setNofRegDate(String nofRegDate) {
        this.nofRegDate = nofRegDate;
    }

    public void setNofRegTime(String nofRegTime) {
        this.nofRegTime = nofRegTime;
    }

    public void setNofTid(String nofTid) {
        this.nofTid = nofTid;
    }

    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setSdkMaxCounter(int sdkMaxCounter) {
        this.sdkMaxCounter = sdkMaxCounter;
    }

    public void setSdkTxnCounter(int sdkTxnCounter) {
        this.sdkTxnCounter = sdkTxnCounter;
    }

    /**
     * Serialises the list to a JSON array, so a list holding 9F2608 and AB is stored as the text
     * ["9F2608","AB"]. A null list is stored as the text null, which the getter turns back into
     * null.
     */
    public void setTokenDataEncryptedTlv(List<String> tokenDataEncryptedTlv) {
        Gson gson = new Gson();
        String json = gson.toJson(tokenDataEncryptedTlv);
        this.tokenDataEncryptedTlv = json;
    }

    /**
     * Stores JSON the same way as setTokenDataEncryptedTlv.
     */
    public void setTokenDataTlvSign(List<String> tokenDataTlvSign) {
        Gson gson = new Gson();
        String json = gson.toJson(tokenDataTlvSign);
        this.tokenDataTlvSign = json;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWbkEncryptedDek3(String wbkEncryptedDek3) {
        this.wbkEncryptedDek3 = wbkEncryptedDek3;
    }

    public void setWbkEncryptedDek4(String wbkEncryptedDek4) {
        this.wbkEncryptedDek4 = wbkEncryptedDek4;
    }

    /**
     * Uses the same JSON encoding as the other list setters, which getWbkEncryptedTlv reverses.
     */
    public void setWbkEncryptedTlv(List<String> wbkEncryptedTlv) {
        Gson gson = new Gson();
        String json = gson.toJson(wbkEncryptedTlv);
        this.wbkEncryptedTlv = json;
    }

    @Override
    public String toDebugString() {
        // Starts with its own prefix and then embeds the whole parent output, so the text begins
        // NOFCardData{CardData{ and the parent's closing brace comes before the fields below and a
        // final closing brace.
        final StringBuilder sb = new StringBuilder("NOFCardData{");
        sb.append(super.toDebugString());
        sb.append("\nnofCardID='").append(nofCardID).append('\'');
        sb.append("\nmid='").append(mid).append('\'');
        sb.append("\naid='").append(aid).append('\'');
        sb.append("\nmuid='").append(muid).append('\'');
        sb.append("\nuuid='").append(uuid).append('\'');
        sb.append("\nauthCode='").append(authCode).append('\'');
        sb.append("\nrrn='").append(rrn).append('\'');
        sb.append("\nfpanLast4Digits='").append(fpanLast4Digits).append('\'');
        sb.append("\nnetsBizDate='").append(netsBizDate).append('\'');
        sb.append("\nnofRegDate='").append(nofRegDate).append('\'');
        sb.append("\nnofRegTime='").append(nofRegTime).append('\'');
        sb.append("\nnofTid='").append(nofTid).append('\'');
        sb.append("\nprocCode='").append(procCode).append('\'');
        // A null column decodes to a null list, which is printed as null instead of being masked.
        List<String> tokenDataEncryptedTlvList = getTokenDataEncryptedTlv();
        sb.append("\ntokenDataEncryptedTlv='").append(tokenDataEncryptedTlvList == null ? null : maskListTLVString(tokenDataEncryptedTlvList)).append('\'');
        // tokenDataTlvSign is appended as its stored JSON text rather than decoded and masked like
        // the two TLV lists.
        sb.append("\ntokenDataTlvSign='").append(tokenDataTlvSign).append('\'');
        sb.append("\ndek='").append(dek).append('\'');
        sb.append("\nkcv='").append(kcv).append('\'');
        sb.append("\nwbkEncryptedDek3='").append(wbkEncryptedDek3).append('\'');
        sb.append("\nwbkEncryptedDek4='").append(wbkEncryptedDek4).append('\'');
        sb.append("\nkcv3='").append(kcv3).append('\'');
        sb.append("\nkcv4='").append(kcv4).append('\'');
        // Same null-column handling applies to wbkEncryptedTlv.
        List<String> wbkEncryptedTlvList = getWbkEncryptedTlv();
        sb.append("\nwbkEncryptedTlv='").append(wbkEncryptedTlvList == null ? null : maskListTLVString(wbkEncryptedTlvList)).append('\'');
        sb.append("\nsdkTxnCounter='").append(sdkTxnCounter).append('\'');
        sb.append("\nsdkMaxCounter='").append(sdkMaxCounter).append('\'');
        sb.append("\n}");
        return sb.toString();
    }

    /**
     * Fills only the inherited CardData fields from the card; every column declared in this class
     * stays null or 0 until its setter is called.
     */
    public NOFCardData(AccountProvisioningCard card) {
        super(card);
    }


}
