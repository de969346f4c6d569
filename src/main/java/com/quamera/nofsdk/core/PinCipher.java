/*
 * Encrypts a PIN for a card into a hex cipher text and reports the outcome as an int code, 0 on
 * success. encryptPin installs the RSA modulus and exponent in shared static fields, then checks
 * that the instance was initialised and that the algorithm suits KEY_SIZE. It passes the PIN
 * through PinBlock, PinRsaWrapper, PinSigner and SignedPinEncoder, keeping paddedPin and
 * cipherText on the instance. Failures in that chain come back as the two-digit code parsed from
 * the exception message. The static helpers fill and nibble-pack bytes for PinBlock and convert
 * bytes to and from hex.
 */
package com.quamera.nofsdk.core;

public final class PinCipher {
    public static final String LOG_TAG = "com.quamera.nofsdk.o.a1";

    public static int VERSION_CODE = 0x508;
    /**
     * Compared against 0x70 and 0x90 in encryptPin; a value of 0 makes hasPublicKeyData false.
     */
    public static int KEY_SIZE = 0x100;
    /**
     * Shared by all instances and overwritten by every encryptPin call that passes a key.
     */
    public static String modulus = SdkConstants.valueOne;
    public static String exponent = SdkConstants.valueTwo;

    /**
     * cipherText changes only on a 0 return, while paddedPin may already be updated when a later
     * step fails.
     */
    public String paddedPin = "";
    public String cipherText = "";

    public boolean initialised = false;

    public PinCipher() {
        initialise();
    }

    public int encryptPin(String pinString, String randomString, String cardNum, String algo, String rsakey, String rsaExp) {
        // Returns 0x2a (42) when either key part is null or empty, before anything shared is
        // written.
        if ((rsakey == null || rsakey.length() == 0) || (rsaExp == null || rsaExp.length() == 0)) {
            return 0x2a;
        }
        // The key goes into static fields, so it applies to every PinCipher and to later readers
        // of SdkConstants.
        SdkConstants.valueOne = rsakey;
        SdkConstants.valueTwo = rsaExp;
        PinCipher.modulus = SdkConstants.valueOne;
        PinCipher.exponent = SdkConstants.valueTwo;
        // initialised was fixed when the constructor ran, so the assignments above cannot change
        // it.
        if (!initialised)
            return 0x2a;
        if (algo != null) {
            try {
                // With KEY_SIZE at its default of 0x100, neither the 0x70 nor the 0x90 minimum
                // rejects; a failing check returns 0x29 (41).
                if ((algo.equalsIgnoreCase("SHA2-384") && KEY_SIZE < 0x70) || (algo.equalsIgnoreCase("SHA2-512") && KEY_SIZE < 0x90)) {
                    SdkLog.debug(LOG_TAG, "Modulus too small >> invalid rsa length");
                    return 0x29;
                }
                // Each stage wraps the previous one: the PIN block, the RSA wrapper with the
                // random string, the signer with the card number, then the encoder whose output
                // becomes the hex cipherText.
                PinBlock pinBlock = new PinBlock(pinString);
                PinRsaWrapper pinRsaWrapper = new PinRsaWrapper(pinBlock, randomString, algo);
                PinSigner pinSigner = new PinSigner(pinRsaWrapper, cardNum, algo);
                paddedPin = pinSigner.getPaddedPin();
                SdkLog.debug(LOG_TAG, "P_String computed");
                SignedPinEncoder pinEnc = new SignedPinEncoder(pinSigner);
                cipherText = toHexString(pinEnc.encrypt());
                SdkLog.debug(LOG_TAG, "C_String = " + cipherText);
                return 0;
            } catch (PinFormatException pinformatexception) {
                // Each checked failure maps to the two-digit code in its message, e.g. 10 for a
                // bad PIN length.
                return parseErrorCode(pinformatexception.getMessage());
            } catch (SdkException sdkexception) {
                return parseErrorCode(sdkexception.getMessage());
            } catch (CryptoException cryptoexception) {
                return parseErrorCode(cryptoexception.getMessage());
            } catch (PinEncryptionException pinencryptionexception) {
                return parseErrorCode(pinencryptionexception.getMessage());
            }
        } else {
            // A null algorithm returns 0x1b (27).
            return 0x1b;
        }
    }

    public void initialise() {
        if (!hasPublicKeyData()) {
            SdkLog.debug(LOG_TAG, "Unable to initialise Public Key Data");
            return;
        } else {
            initialised = true;
            SdkLog.debug(LOG_TAG, "Applet initialised ok");
            return;
        }
    }

    public final boolean hasPublicKeyData() {
        return KEY_SIZE != 0 && modulus != null && exponent != null;
    }

    public String getCipherText() {
        return cipherText;
    }

    // reads the two-digit code that follows "Error no : " in an exception message
    public final int parseErrorCode(String s) {
        // E.g. "Error no : 10 - Invalid PIN length" gives index 0 + 11 and substring 11 to 13,
        // "10", which returns 10; a message without the prefix is read from index 10, and
        // non-digits there make parseInt throw.
        int iErrInx = s.indexOf("Error no : ") + 11;
        String sErrCode = s.substring(iErrInx, iErrInx + 2);
        int errorCode = Integer.parseInt(sErrCode);
        SdkLog.error(LOG_TAG, "error = " + s);
        return errorCode;
    }

    public static void fillBytes(byte abyte0[], int i) {
        for (int b = 0; b < abyte0.length; b++) {
            // The int is cut to its low 8 bits, so 255 stores 0xFF.
            abyte0[b] = (byte) i;
        }

    }

    // packs the low nibbles of src pairwise into dst from offset i; an odd last nibble keeps dst's low nibble
    public static void packNibbles(byte[] src, byte[] dst, int i, int tPinLength) {
        // E.g. "1234" (low nibbles 1, 2, 3, 4) gives 0x12 0x34; "123" gives 0x12, then 3 in the
        // high nibble with dst's old low nibble kept.
        int j = (tPinLength + 1) / 2;
        int i1 = 0;
        for (int b = 0; b < j; b++) {
            int k;
            if (i1 < tPinLength - 1) {
                k = (src[i1] & 0xf) << 4 | src[i1 + 1] & 0xf;
            } else {
                k = dst[b + i] & 0xf | (src[i1] & 0xf) << 4;
            }
            dst[b + i] = (byte) k;
            i1 += 2;
        }
    }

    public static String toHexString(byte abyte0[]) {
        StringBuffer stringbuffer = new StringBuffer();
        int i = abyte0.length;
        for (int b = 0; b < i; b++) {
            // Each byte becomes two uppercase hex digits, e.g. 0x0A becomes "0A".
            stringbuffer.append(Character.toUpperCase(Character.forDigit((abyte0[b] & 0xf0) >> 4, 16)));
            stringbuffer.append(Character.toUpperCase(Character.forDigit(abyte0[b] & 0xf, 16)));
        }
        return new String(stringbuffer);
    }

    // returns 1 on a non-hex character, else 0; an odd trailing digit is padded with F
    public static int hexToBytes(String s, byte abyte0[], int i) {
        int indx = 0;
        // Writes at offset i + indx/2, so "ABC" from offset 0 gives 0xAB then 0xCF; the array
        // needs room for i + (length + 1)/2 bytes, and an empty string writes nothing and returns
        // 0.
        for (int j = s.length(); indx < j; indx++) {
            int d = Character.digit(s.charAt(indx), 16);
            if (d == -1)
                return 1;
            d <<= 4;
            if (++indx < j) {
                int d2 = Character.digit(s.charAt(indx), 16);
                if (d2 == -1)
                    return 1;
                abyte0[indx / 2 + i] = (byte) (d | d2);
                continue;
            }
            abyte0[indx / 2 + i] = (byte) (d | 0xf);
            break;
        }

        return 0;
    }

}
