/*
 * Maps one row of the token table through ORMLite annotations, with each column name held in a
 * public constant so queries can refer to it. A row is built either empty or from a Token. A Token
 * supplies the issuer, card, token ID and encrypted TLV string. Both constructors set the creation
 * time to the current moment. The salt and hash columns are filled only through setSaltHex and
 * setHashHex, so a row built from a Token keeps them null until those are called. toString
 * shortens the encrypted TLV value through maskTLVString.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.zalnovex.nets.hcesdk.model.Token;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "token")
public class TokenData {

    public static final String CARD_ID = "cardOID";
    public static final String CREATED_DT = "createDt";
    public static final String RECORD_ID = "id";
    public static final String ISSUER_ID = "issuerID";
    public static final String ENCRYPTED_TLVS = "encryptedTLVS";
    public static final String TOKEN_ID = "tokenID";
    public static final String SALT = "salt";
    public static final String HASH = "hash";

    public static final int SALT_BYTE_LENGTH = 16;
    /**
     * ORMLite assigns this value when the row is created, so it stays 0 on an object that has not
     * been inserted.
     */
    @DatabaseField(generatedId = true, columnName = RECORD_ID)
    public long id;

    @DatabaseField(columnName = ISSUER_ID)
    public String issuerID;

    @DatabaseField(columnName = CARD_ID)
    public String cardID;

    @DatabaseField(columnName = TOKEN_ID)
    public String tokenID;

    @DatabaseField(columnName = ENCRYPTED_TLVS)
    public String encryptedTLVs;

    /**
     * DATE_STRING makes ORMLite store the Date as formatted text rather than as a numeric
     * timestamp.
     */
    @DatabaseField(columnName = CREATED_DT, dataType = DataType.DATE_STRING)
    public Date createDT;

    @DatabaseField(columnName = SALT)
    public String salt;

    @DatabaseField(columnName = HASH)
    public String hash;


    /**
     * ORMLite needs this no-argument constructor to build the rows it reads back. It then sets the
     * fields from the stored columns, so the stored creation time replaces the one set here.
     */
    public TokenData() {
        this.createDT = new Date();
    }

    public TokenData(Token token) {
        this.setIssuerID(token.getIssuerID());
        this.setCardID(token.getCardID());
        this.setTokenID(token.getTokenID());
        this.setEncryptedTLVs(token.getEncryptedTLV());
        this.createDT = new Date();
    }

    public String getCardID() {
        return cardID;
    }

    public Date getCreateDT() {
        return createDT;
    }

    public String getEncryptedTLVs() {
        return encryptedTLVs;
    }

    public String getHashHex() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getSaltHex() {
        return salt;
    }

    public String getTokenID() {
        return tokenID;
    }

    /**
     * Keeps the first 8 characters and appends "..." only when the input is longer than 9. For
     * example, a 20-character string becomes its first 8 characters plus "...", while a
     * 9-character string or null comes back unchanged.
     */
    public String maskTLVString(String tlvString) {
        //Return only first 4 byte(8 char) of the tags
        if (tlvString != null && tlvString.length() > 9) {
            tlvString = tlvString.substring(0, 8) + "...";
        }
        return tlvString;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCreateDT(Date createDT) {
        this.createDT = createDT;
    }

    public void setEncryptedTLVs(String encryptedTLVs) {
        this.encryptedTLVs = encryptedTLVs;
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

    public void setSaltHex(String salt) {
        this.salt = salt;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    @Override
    public String toString() {
        return "TokenData{" +
                "id=" + id +
                ", issuerID='" + issuerID + '\'' +
                ", cardID='" + cardID + '\'' +
                ", tokenID='" + tokenID + '\'' +
                ", encryptedTLVs='" + maskTLVString(encryptedTLVs) + '\'' +
                ", createDT=" + createDT +
                ", salt=" + salt +
                ", hash=" + hash +
                '}';
    }
}
