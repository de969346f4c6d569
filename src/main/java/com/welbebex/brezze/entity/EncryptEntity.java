/*
 * Holds an algorithm name and a key string as a plain bean; both stay null until their setters
 * run, and nothing here checks that the two belong together.
 */
package com.welbebex.brezze.entity;

public class EncryptEntity {
    private String algorithm;
    private String secretKey;

    public String getAlgorithm() {
        return algorithm;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
