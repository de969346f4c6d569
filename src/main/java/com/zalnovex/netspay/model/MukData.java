/*
 * Holds an ATC, a multiple use key, derivation data and an int ttl as public fields.
 */
package com.zalnovex.netspay.model;

public class MukData {

    public String atc;

    public String multipleUseKey;

    public String derivationData;

    public int ttl;

    /**
     * Leaves every String null and ttl at 0.
     */
    public MukData() {
    }

    public MukData(String atc, String multipleUseKey, String derivationData, int ttl) {
        this.atc = atc;
        this.multipleUseKey = multipleUseKey;
        this.derivationData = derivationData;
        this.ttl = ttl;
    }
}
