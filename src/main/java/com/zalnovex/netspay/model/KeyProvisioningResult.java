package com.zalnovex.netspay.model;

/**
 * Class to encapsulate Key Provisioning result.<br>
 */
public class KeyProvisioningResult {

    /**
     * The _H suffix is kept on the fields, while the getters drop it.
     */
    public final String serverRandom_H;
    public final String provisioningKey_H;
    public final String exponent_H;

    /**
     * @param serverRandom_H    The server random number.
     * @param provisioningKey_H The key provisioning key.
     * @param exponent_H        The exponent.
     */
    public KeyProvisioningResult(String serverRandom_H, String provisioningKey_H, String exponent_H) {
        this.serverRandom_H = serverRandom_H;
        this.provisioningKey_H = provisioningKey_H;
        this.exponent_H = exponent_H;
    }

    public String getExponent() {
        return exponent_H;
    }

    public String getProvisioningKey() {
        return provisioningKey_H;
    }

    public String getServerRandom() {
        return serverRandom_H;
    }


}
