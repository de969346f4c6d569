package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;

/**
 * Key algorithm names for unwrapped keys and agreed secrets, and the cut of a longer secret to
 * the key length the name asks for (AES128 keeps the first 16 bytes).
 */
public final class SkbSlicing {
    public enum Algo {
        AES(0),
        AES128(16),
        AES192(24),
        AES256(32),
        DES(8),
        EC(0),
        ECDSA(0),
        ECDH(0),
        RSA(0);

        /** Key length in bytes, 0 where the data is kept whole. */
        public final int keyLength;

        Algo(int keyLength) {
            this.keyLength = keyLength;
        }
    }

    private SkbSlicing() {
    }

    /**
     * A length of 0 or an exact match returns the same object. Otherwise it keeps the first
     * keyLength bytes: a 32-byte agreed secret for AES128 becomes its first 16 bytes.
     */
    public static SecureData adjustSecureData(Algo algo, SecureData data) {
        if (algo.keyLength == 0 || data.getSize() == algo.keyLength) {
            return data;
        }
        return data.slice(0, algo.keyLength);
    }

    /**
     * Gives the key family name: all AES sizes give "AES", the EC kinds give "EC", and DES and RSA
     * keep their own names.
     */
    public static String getAlgoTypeStr(Algo algo) {
        switch (algo) {
            case AES:
            case AES128:
            case AES192:
            case AES256:
                return "AES";
            case EC:
            case ECDSA:
            case ECDH:
                return "EC";
            default:
                return algo.name();
        }
    }

    public static boolean isEC(Algo algo) {
        return algo == Algo.EC || algo == Algo.ECDSA || algo == Algo.ECDH;
    }
}
