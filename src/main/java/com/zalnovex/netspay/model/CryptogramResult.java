/*
 * Holds the hex-string parts of a cryptogram response: DE 55, DE 35 and DE 126, the six DE 126
 * tables (07, 31, 32, 35, 36, 37), the PAN sequence number and the ATC. Only the constructor sets
 * these values, and there are no setters; the fields are still public and non-final, so code can
 * change them directly.
 */
package com.zalnovex.netspay.model;

/**
 * Class to encapsulate cryptogram result from Cryptogram ResponseAPDU value.<br>
 */
public class CryptogramResult {
    public String de55HexString;
    public String de35HexString;
    public String de126HexString;
    public String de126Table07, de126Table31, de126Table32, de126Table35, de126Table36, de126Table37;
    public String atc;
    public String panSeqNo;

    /**
     * @param de55HexString                   DE 55 Response
     * @param de35HexString                   DE35 Response
     * @param de126HexString                  DE 126 Response
     */
    public CryptogramResult(String de55HexString, String de35HexString, String de126HexString,
                            String de126Table07, String de126Table31, String de126Table32, String de126Table35,
                            String de126Table36, String de126Table37, String panSeqNo, String atc) {

        this.de55HexString = de55HexString;
        this.de126HexString = de126HexString;
        this.de35HexString = de35HexString;
        this.de126Table07 = de126Table07;
        this.de126Table31 = de126Table31;
        this.de126Table32 = de126Table32;
        this.de126Table35 = de126Table35;
        this.de126Table36 = de126Table36;
        this.de126Table37 = de126Table37;
        this.panSeqNo = panSeqNo;
        this.atc = atc;
    }

    public String getATC() {
        return atc;
    }

    public String getDe126HexString() {
        return de126HexString;
    }

    /**
     * Each table getter ends in HexString but returns the matching de126TableNN field as passed
     * in, with no conversion.
     */
    public String getDe126Table07HexString() {
        return de126Table07;
    }

    public String getDe126Table31HexString() {
        return de126Table31;
    }

    public String getDe126Table32HexString() {
        return de126Table32;
    }

    public String getDe126Table35HexString() {
        return de126Table35;
    }

    public String getDe126Table36HexString() {
        return de126Table36;
    }

    public String getDe126Table37HexString() {
        return de126Table37;
    }

    public String getDe35HexString() {
        return de35HexString;
    }

    public String getDe55HexString() {
        return de55HexString;
    }

    public String getPanSeqNo() {
        return panSeqNo;
    }
}
