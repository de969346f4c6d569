/*
 * Represents one row of the card table for ORMLite and can be built from an
 * AccountProvisioningCard. Most members just read or write a column field. getCardTokenState turns
 * the free-text cardState into a TokenStatus. The masking helpers shorten TLV strings so that
 * toString and toDebugString can log a row without printing long encrypted values. NOFCardData
 * extends this class, so these columns and the masking helpers are shared with the nof_card table.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.zalnovex.nets.hcesdk.model.AccountProvisioningCard;
import com.zalnovex.nets.hcesdk.model.TokenStatus;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Database card data
 */
@DatabaseTable(tableName = "card")
public class CardData {

    /**
     * These are the column names used by the annotations below; query builders should reference
     * these constants so that a rename stays in one place.
     */
    public static final String RECORD_ID = "id";
    public static final String ISSUER_ID = "issuerID";
    public static final String CARD_ID = "cardID";
    public static final String TOKEN_ID = "tokenID";
    public static final String MASKED_REAL_PAN = "maskedRealPan";
    public static final String MASKED_PAN = "maskedPan";
    public static final String EXPIRY = "expiry";
    public static final String NO_DOWNLOAD_PER_TOKEN = "noOfDownloadPerToken";
    public static final String ENCRYPTED_TLVS = "encryptedTLVs";
    public static final String CARD_STATE = "cardState";
    /**
     * ACTIVE and SUSPENDED are not column names but the cardState values that getCardTokenState
     * recognises, compared without regard to case.
     */
    public static final String ACTIVE = "active";
    public static final String SUSPENDED = "suspended";
    public static final String TTL_MINS = "ttlMins";
    public static final String CARD_FACE_INDEX = "cardFaceIndex";
    public static final String TRACK2_DISC_DATA = "track2DiscrectionaryData";
    public static final String CUMMULATIVE_AMOUNT = "cummulativeAmount";
    public static final int SALT_BYTE_LENGTH = 16;
    public static final String SALT = "salt";
    public static final String HASH = "hash";
    public static final String UPDATE_CARDDATA_VERSION = "cardVersion";


    /**
     * Generated by the database on insert; the AccountProvisioningCard constructor leaves it at 0
     * so that the insert assigns it.
     */
    @DatabaseField(generatedId = true, columnName = RECORD_ID)
    public long id;

    @DatabaseField(columnName = ISSUER_ID)
    public String issuerID;

    @DatabaseField(columnName = CARD_ID)
    public String cardID;

    @DatabaseField(columnName = TOKEN_ID)
    public String tokenID;

    @DatabaseField(columnName = MASKED_REAL_PAN)
    public String maskedRealPan;

    @DatabaseField(columnName = MASKED_PAN)
    public String maskedPan;

    @DatabaseField(columnName = EXPIRY)
    public String expiry;

    @DatabaseField(columnName = TRACK2_DISC_DATA)
    public String track2DiscretionaryData;

    @DatabaseField(columnName = NO_DOWNLOAD_PER_TOKEN)
    public int numberOfTokenPerDownload;

    @DatabaseField(columnName = ENCRYPTED_TLVS)
    public String encryptedTLVs;

    @DatabaseField(columnName = CARD_STATE)
    public String cardState;

    @DatabaseField(columnName = TTL_MINS)
    public int ttlMins;

    @DatabaseField(columnName = CARD_FACE_INDEX)
    public String cardFaceIdex;

    /**
     * A long, so it defaults to 0, and the AccountProvisioningCard constructor does not set it.
     */
    @DatabaseField(columnName = CUMMULATIVE_AMOUNT)
    public long cummulativeAmount;

    @DatabaseField(columnName = SALT)
    public String salt;

    @DatabaseField(columnName = HASH)
    public String hash;

    /**
     * Not copied from AccountProvisioningCard, so a row built from one has a null version until
     * setCardVersion is called.
     */
    @DatabaseField(columnName = UPDATE_CARDDATA_VERSION)
    public String cardVersion ;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows back.
     */
    public CardData() {
    }

    public String getCardFaceIdex() {
        return cardFaceIdex;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCardState() {
        return cardState;
    }

    /**
     * Maps the stored state to a TokenStatus: "Suspended" or "SUSPENDED" gives SUSPENDED and
     * "active" gives ACTIVE, while null or any other text, such as "deleted", falls through to
     * ERROR.
     */
    public TokenStatus getCardTokenState(){
        if(cardState != null){
            if(cardState.equalsIgnoreCase(SUSPENDED)){
                return TokenStatus.SUSPENDED;
            }
            else if(cardState.equalsIgnoreCase(ACTIVE)){
                return TokenStatus.ACTIVE;
            }
        }
        return TokenStatus.ERROR;
    }

    public String getCardVersion() { return cardVersion; }

    public long getCummulativeAmount() {
        return cummulativeAmount;
    }

    public String getEncryptedTLVs() {
        return encryptedTLVs;
    }

    public String getExpiry() {
        return expiry;
    }

    /**
     * Returns the stored string as is, with no hex encoding or decoding done here; setHashHex
     * stores its argument unchanged, and getSaltHex and setSaltHex behave the same way.
     */
    public String getHashHex() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public int getNumberOfTokenPerDownload() {
        return numberOfTokenPerDownload;
    }

    public String getSaltHex() {
        return salt;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getTrack2DiscretionaryData() {
        return track2DiscretionaryData;
    }

    public int getTtlMins() {
        return ttlMins;
    }

    public void setCardFaceIdex(String cardFaceIdex) {
        this.cardFaceIdex = cardFaceIdex;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public void setCardVersion(String cardVersion) {
        this.cardVersion = cardVersion;
    }

    public void setCummulativeAmount(long cummulativeAmount) {
        this.cummulativeAmount = cummulativeAmount;
    }


    public void setEncryptedTLVs(String encryptedTLVs) {
        this.encryptedTLVs = encryptedTLVs;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setHashHex(String hash) {
        this.hash = hash;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public void setNumberOfTokenPerDownload(int numberOfTokenPerDownload) {
        this.numberOfTokenPerDownload = numberOfTokenPerDownload;
    }


    public void setSaltHex(String salt) {
        this.salt = salt;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTrack2DiscretionaryData(String track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }

    public void setTtlMins(int ttlMins) {
        this.ttlMins = ttlMins;
    }

    /**
     * Puts each element's masked form in brackets, separated by commas with no spaces. For
     * example, the list 0102030405060708AA, 9F26 becomes [01020304...,9F26], and an empty list
     * becomes []. A null list is not checked and throws NullPointerException at size().
     */
    public String maskListTLVString(List<String> strList){
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("[");
        for(int j=0; j < strList.size(); j++){
            strBuffer.append((maskTLVString(strList.get(j))));
            if(j < strList.size() -1){
                strBuffer.append(",");
            }
        }
        strBuffer.append("]");
        return strBuffer.toString();
    }

    /**
     * Keeps only the first eight characters of any string longer than nine, so the 10-character
     * ABCDEFGHIJ becomes ABCDEFGH..., while a string of exactly nine characters, or null, is
     * returned unchanged.
     */
    public String maskTLVString(String strTLV){
        if(strTLV != null && strTLV.length() > 9){
            return strTLV.substring(0, 8)+"...";
        }
        else{
            return strTLV;
        }
    }

    /**
     * Multi-line form for logs. encryptedTLVs is masked and track2DiscretionaryData, salt and hash
     * are hidden; the other fields print in full.
     */
    public String toDebugString() {
        // Prints the same fields and masking as toString, in the same order, but puts each on its
        // own line, and null fields print as the word null. NOFCardData.toDebugString embeds this
        // output whole, so keep both methods in step when a column is added.
        final StringBuffer sb = new StringBuffer("CardData{");
        sb.append("\nid=").append(id);
        sb.append("\nissuerID='").append(issuerID).append('\'');
        sb.append("\ncardID='").append(cardID).append('\'');
        sb.append("\ntokenID='").append(tokenID).append('\'');
        sb.append("\nmaskedRealPan='").append(maskedRealPan).append('\'');
        sb.append("\nmaskedPan='").append(maskedPan).append('\'');
        // The ternary yields either null, which append prints as null, or the fixed mask, so only
        // whether a value exists is visible.
        sb.append("\ntrack2DiscretionaryData='").append(track2DiscretionaryData == null ? null : "****").append('\'');
        sb.append("\nexpiry='").append(expiry).append('\'');
        // maskTLVString cuts long TLV text to eight characters plus an ellipsis.
        sb.append("\nencryptedTLVs='").append(maskTLVString(encryptedTLVs)).append('\'');
        sb.append("\nnumberOfTokenPerDownload=").append(numberOfTokenPerDownload);
        sb.append("\ncardState='").append(cardState).append('\'');
        sb.append("\nttlMins=").append(ttlMins);
        sb.append("\ncardFaceIdex='").append(cardFaceIdex).append('\'');
        sb.append("\ncummulativeAmount=").append(cummulativeAmount);
        sb.append("\nsalt=").append(salt == null ? null : "****");
        sb.append("\nhash=").append(hash == null ? null : "****");
        sb.append("\ncardVersion=").append(cardVersion);
        sb.append("\n}");
        return sb.toString();
    }

    /**
     * Single-line form; encryptedTLVs is masked and track2DiscretionaryData, salt and hash are hidden.
     */
    @Override
    public String toString() {
        // Builds the same content as toDebugString on one line with comma separators; it is called
        // whenever the object is concatenated into a string or logged.
        final StringBuffer sb = new StringBuffer("CardData{");
        sb.append("id=").append(id);
        sb.append(", issuerID='").append(issuerID).append('\'');
        sb.append(", cardID='").append(cardID).append('\'');
        sb.append(", tokenID='").append(tokenID).append('\'');
        sb.append(", maskedRealPan='").append(maskedRealPan).append('\'');
        sb.append(", maskedPan='").append(maskedPan).append('\'');
        sb.append(", track2DiscretionaryData='").append(track2DiscretionaryData == null ? null : "****").append('\'');
        sb.append(", expiry='").append(expiry).append('\'');
        sb.append(", encryptedTLVs='").append(maskTLVString(encryptedTLVs)).append('\'');
        sb.append(", numberOfTokenPerDownload=").append(numberOfTokenPerDownload);
        sb.append(", cardState='").append(cardState).append('\'');
        sb.append(", ttlMins=").append(ttlMins);
        sb.append(", cardFaceIdex='").append(cardFaceIdex).append('\'');
        sb.append(", cummulativeAmount=").append(cummulativeAmount);
        sb.append(", salt=").append(salt == null ? null : "****");
        sb.append(", hash=").append(hash == null ? null : "****");
        sb.append(", cardVersion=").append(cardVersion);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Copies twelve fields from the card. id, cummulativeAmount, salt, hash and cardVersion keep
     * their defaults (0, 0, null, null, null), so the database assigns the id on insert and the
     * others must be set afterwards. A null card throws NullPointerException on the first getter.
     */
    public CardData(AccountProvisioningCard card) {
        setCardID(card.getCardID());
        setIssuerID(card.getIssuerID());
        setExpiry(card.getExpiry());
        setMaskedPan(card.getMaskedPan());
        setMaskedRealPan(card.getMaskedRealPan());
        setNumberOfTokenPerDownload(card.getNumTokensPerDownload());
        setEncryptedTLVs(card.getEncryptedTLV());
        setCardState(card.getCardState());
        setTtlMins(card.getTtl());
        setCardFaceIdex(card.getCardFaceIndex());
        setTokenID(card.getTokenID());
        setTrack2DiscretionaryData(card.getTrack2DiscretionaryData());
       }

}
