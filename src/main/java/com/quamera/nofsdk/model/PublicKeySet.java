/*
 * Holds a single map public key plus a map from issuer id to that issuer's key. addHppPublicKey
 * creates the HashMap on first use, so until then getHppPublicKeyForIssuer and getIssuers return
 * null rather than empty results.
 */
package com.quamera.nofsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Set;

/**
 * Holds the MAP public key and the HPP public keys per issuer.
 */
public class PublicKeySet {

    @SerializedName("mapPubKey")
    public PublicKeyComponent mapPubKey;

    @SerializedName("issuerHppPubKeyMap")
    public HashMap<String, PublicKeyComponent> issuerHppPubKeyMap;

    public PublicKeySet(PublicKeyComponent mapPubKey) {
        this.mapPubKey = mapPubKey;
    }

    public void addHppPublicKey(String issuerId, PublicKeyComponent issuerHppPublicKey) {
        if (issuerHppPubKeyMap == null) {
            issuerHppPubKeyMap = new HashMap<>();
        }

        // Adding the same issuer id twice replaces its earlier key.
        issuerHppPubKeyMap.put(issuerId, issuerHppPublicKey);
    }

    public PublicKeyComponent getHppPublicKeyForIssuer(String issuerId) {
        if (issuerHppPubKeyMap != null) {
            return issuerHppPubKeyMap.get(issuerId);
        }

        return null;
    }

    public Set<String> getIssuers() {
        if (issuerHppPubKeyMap != null) {
            // keySet is a live view, so removing an id from it also removes that entry from
            // issuerHppPubKeyMap.
            return issuerHppPubKeyMap.keySet();
        }

        return null;
    }

    public PublicKeyComponent getMapPubKey() {
        return mapPubKey;
    }

}
