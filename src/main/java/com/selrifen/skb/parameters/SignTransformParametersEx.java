/*
 * Holds the inputs of one sign transform. The signature algorithm and the key are fixed when the
 * object is built; the optional algorithm extension, such as EC curve or RSA-PSS salt parameters,
 * is stored exactly as given, null included, and is the only part that can be replaced later.
 * Nothing here checks that the extension fits the algorithm.
 */
package com.selrifen.skb.parameters;

import com.selrifen.skb.SecureData;
import com.selrifen.skb.Transform;

/**
 * Parameters of a sign transform: the algorithm, the private key and an optional extension.
 */
public class SignTransformParametersEx {
    public final Transform.SignatureAlgorithm algorithm;
    public final SecureData key;
    public SignExtendedParameters extension;

    public SignTransformParametersEx(Transform.SignatureAlgorithm algorithm, SecureData key, SignExtendedParameters extension) {
        this.algorithm = algorithm;
        this.key = key;
        this.extension = extension;
    }

    public Transform.SignatureAlgorithm getAlgorithm() {
        return this.algorithm;
    }

    public SecureData getKey() {
        return this.key;
    }

    public SignExtendedParameters getExtension() {
        return this.extension;
    }

    public void setExtension(SignExtendedParameters extension) {
        this.extension = extension;
    }
}
