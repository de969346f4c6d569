/*
 * Holds one stored payment card as a plain mutable bean. There is no explicit constructor, so a
 * new instance has every field at zero or null. Each value is read and written only through its
 * matching getter and setter, with no validation and no derived values.
 */
package com.welbebex.brezze.entity;

public class CardEntity {
    private int id;
    /**
     * Kept as an int rather than a boolean, so any value, including ones other than 0 and 1, reads
     * back unchanged; the class itself never interprets it.
     */
    private int isExpired;              //是否过期
    private int bankType;               //卡类别
    private String bankNo;              //卡号
    private String brand;
    private String customerId;
    private String cardId;              //卡键
    private String funding;
    /**
     * Stored as raw text; nothing here parses it or keeps it consistent with isExpired.
     */
    private String expire;

    public int getId() {
        return id;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public int getBankType() {
        return bankType;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBrand() {
        return brand;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getFunding() {
        return funding;
    }

    public String getExpire() {
        return expire;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public void setBankType(int bankType) {
        this.bankType = bankType;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
