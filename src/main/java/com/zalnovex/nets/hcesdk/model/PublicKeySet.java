package com.zalnovex.nets.hcesdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Set;

/** Represents the complete set of public keys, to be serialized to JSON. */
public class PublicKeySet {

    /**
     * The map is created on first insert, so a set with no HPP keys keeps it null; a second key
     * for the same issuer replaces the first.
     */
    public void addHppPublicKey(String issuerId, PublicKeyComponent hppPublicKey) {
        if (issuerHppPubKeyMap == null) {
            issuerHppPubKeyMap = new HashMap<>();
        }
        issuerHppPubKeyMap.put(issuerId, hppPublicKey);
    }

    public PublicKeyComponent getHppPublicKeyForIssuer(String issuerId) {
        if (issuerHppPubKeyMap != null) {
            return issuerHppPubKeyMap.get(issuerId);
        } else {
            return null;
        }
    }

    /**
     * Returns null, not an empty set, when no HPP key was ever added; the set is the map's live
     * key view.
     */
    public Set<String> getIssuers() {
        if (issuerHppPubKeyMap != null) {
            return issuerHppPubKeyMap.keySet();
        } else {
            return null;
        }
    }

    public PublicKeyComponent getMapPubKey() {
        return mapPubKey;
    }

    /**
     * Returns MAP Public Key Set ( HPP Keys List and MAP Keys )
     *
     * @param mapPubKey MAP public key ( public key[ID] which HCE uses to encrypt cvm/temporal token
     *     data )
     */
    public PublicKeySet(PublicKeyComponent mapPubKey) {
        this.mapPubKey = mapPubKey;
    }

    @SerializedName("issuerHppPubKeyMap")
    public HashMap<String, PublicKeyComponent> issuerHppPubKeyMap;

    @SerializedName("mapPubKey")
    public PublicKeyComponent mapPubKey;
}
