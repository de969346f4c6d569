package com.quamera.nofsdk.model;

import annotations.JsonFieldName;

/**
 * The fields are bound by JsonFieldName, so renaming a Java field does not change the JSON keys.
 */
public class PublicKeyComponent {

    @JsonFieldName("id")
    public String id;

    @JsonFieldName("exponent")
    public String exponent;

    @JsonFieldName("modulus")
    public String modulus;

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
