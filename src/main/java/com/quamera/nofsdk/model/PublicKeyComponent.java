/*
 * Carries one public key as three strings, id, exponent and modulus, stored exactly as given with
 * no parsing or validation.
 */
package com.quamera.nofsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are bound by SerializedName, so renaming a Java field does not change the JSON keys.
 */
public class PublicKeyComponent {

    @SerializedName("id")
    public String id;

    @SerializedName("exponent")
    public String exponent;

    @SerializedName("modulus")
    public String modulus;

    /**
     * Any of the three may be null; nothing in this class checks them.
     */
    public PublicKeyComponent(String id, String exponent, String modulus) {
        this.id = id;
        this.exponent = exponent;
        this.modulus = modulus;
    }

    public String getExponent() {
        return exponent;
    }

    public String getId() {
        return id;
    }

    public String getModulus() {
        return modulus;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModulus(String modulus) {
        this.modulus = modulus;
    }

}
