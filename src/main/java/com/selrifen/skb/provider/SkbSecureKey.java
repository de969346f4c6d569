package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

/**
 * A key held as engine secure data; made from secure data or from an exported blob.
 */
public abstract class SkbSecureKey extends SkbKey {
    public static final long serialVersionUID = 1L;
    /**
     * Transient, so a deserialized key has null secureData; keys move through exportKey and
     * SkbExportedKeySpec.
     */
    public final transient SecureData secureData;

    public SkbSecureKey(String algorithm, SecureData secureData) {
        super(algorithm);
        this.secureData = secureData;
    }

    public SkbSecureKey(String algorithm, byte[] exported) throws Exception {
        // The engine imports the blob; one it rejects makes this constructor throw.
        this(algorithm, Engine.createDataFromExported(exported));
    }

    public SecureData getSecureData() {
        return this.secureData;
    }

    /** Key size in bytes. */
    public int getSize() {
        return this.secureData.getSize();
    }

    /** Engine-protected export blob, imported again through SkbExportedKeySpec. */
    public byte[] exportKey() throws Exception {
        return this.secureData.export();
    }
}
