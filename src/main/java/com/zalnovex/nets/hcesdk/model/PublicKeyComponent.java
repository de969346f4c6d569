package com.zalnovex.nets.hcesdk.model;

import com.google.gson.annotations.SerializedName;

/** Represents the MAP Public key component, to be serialized to JSON. */
public class PublicKeyComponent {

    /**
     * Returns MAP Public Key ID.
     *
     * @return MAP Public Key ID
     */
    public String getId() {
        return id;
    }

    /**
     * Returns MAP Public Key exponent.
     *
     * @return MAP Public Key exponent
     */
    public String getExponent() {
        return exponent;
    }

    /**
     * Returns MAP Public Key Modulus.
     *
     * @return MAP Public Key Modulus
     */
    public String getModulus() {
        return modulus;
    }

    /**
     * Creates MAP Public Key Info /root element.
     *
     * @param id MAP Public Key ID
     * @param exponent MAP Public Key Exponent
     * @param modulus MAP Public Key Modulus
     */
    public PublicKeyComponent(String id, String exponent, String modulus) {
        this.id = id;
        this.exponent = exponent;
        this.modulus = modulus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public void setModulus(String modulus) {
        this.modulus = modulus;
    }

    /**
     * Field names for JSON come from these annotations, so renaming a Java field leaves the JSON
     * key unchanged.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("exponent")
    public String exponent;

    @SerializedName("modulus")
    public String modulus;
}
