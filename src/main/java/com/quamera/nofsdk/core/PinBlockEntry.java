/*
 * Encrypts a PIN typed into an EditText as soon as the object is built. The constructor stores the
 * server random and RSA parameters, then encryptPin creates a 16-byte client random and hands the
 * PIN, both randoms and the key to PinCipher. It keeps the ciphertext and PIN length for the
 * getters. The text field is emptied whether encryption succeeds or fails.
 */
package com.quamera.nofsdk.core;

import android.widget.EditText;

import java.security.SecureRandom;

public class PinBlockEntry {
    public static final String LOG_TAG = "com.quamera.nofsdk.o.x0";

    public EditText pinField;
    public String serverRandom;

    /**
     * Stays null, and pinLength stays zero, unless PinCipher reports success.
     */
    public String encryptedPin;
    public int pinLength;
    public SecureRandom random;
    public String clientRandom;

    // RSA parameters for the PIN cipher; default exponent is '65537'
    public String exponent, modulus;

    public PinBlockEntry(EditText pin, String serverRandom, String exponent, String modulus) {
        this.pinField = pin;
        this.serverRandom = serverRandom;
        this.exponent = exponent;
        this.modulus = modulus;

        this.random = new SecureRandom();

        // Perform the encryption
        encryptPin();
    }

    public final byte[] randomBytes(int bytesCount) {
        byte[] rand = new byte[bytesCount];
        random.nextBytes(rand);
        return rand;
    }

    /*** Getter methods ***/

    public int getPinLength() {
        return pinLength;
    }

    public String getClientRandom() {
        return clientRandom;
    }

    public String getEncryptedPin() {
        return encryptedPin;
    }

    /*** This method does the PIN encryption ***/

    public final void encryptPin() {
        try {
            // Generate a random challenge 128-bits/16 bytes in size
            clientRandom = Base64Codec.toHex(randomBytes(16));
            // Upper-cased after encoding; if generation throws, clientRandom stays null and is
            // passed on as such.
            clientRandom = clientRandom.toUpperCase();
        } catch (Exception e) {
            SdkLog.logException(LOG_TAG, e);
        }

        // Only the exponent has a fallback; a null modulus is passed to PinCipher as it is.
        if (exponent == null) {
            exponent = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000010001";
        }

        // Perform PIN cipher
        PinCipher cipher = new PinCipher();
        SdkLog.debug(LOG_TAG, "PIN Block Encryption RSA Details:\n" +
                "Modulus: " + modulus + "\n" +
                "Exponent: " + exponent + "\n" +
                "Algo: " + "SHA2-512" + "\n" +
                "Server Random: " + this.serverRandom + "\n" +
                "Client Random: " + this.clientRandom
        );

        // PinCipher signals success by returning zero; any other value is treated as failure.
        if (cipher.encryptPin(pinField.getText().toString(), serverRandom, clientRandom, "SHA2-512", modulus,
                exponent) != 0) {
            SdkLog.debug(LOG_TAG, "Error!");
            // The field is emptied on failure too, so the PIN must be entered again.
            pinField.setText("");
        } else {
            // Encryption was successful, retrieve encrypted bytes
            pinLength = pinField.getText().toString().length();
            encryptedPin = cipher.getCipherText();
            SdkLog.debug(LOG_TAG, cipher.getCipherText());

            // Clear the PIN field
            pinField.setText("");
        }
    }
}
