/*
 * Validates a PIN string and encodes it into an 0xFF-padded byte block held in pinBlock. The
 * constructor calls setPin, which checks length and characters and then builds the block with
 * encodePinFields. buildFormatBlock is a separate nibble-packed 8-byte layout that overwrites
 * pinBlock and blockSize.
 */
package com.quamera.nofsdk.core;

public final class PinBlock {
    public int pinLength;
    /**
     * Number of 8-byte units in the block from encodePinFields; blockSize is this times 8.
     */
    public int headerLength;
    public int blockSize;
    public byte[] pinBlock;

    public PinBlock(String pinString) throws PinFormatException {
        setPin(pinString);
    }

    public final void setPin(String pinString) throws PinFormatException {
        byte[] pinBig = new byte[30];
        if (pinString == null) {
            throw new PinFormatException("Error no : 11 - Invalid PIN String");
        }
        pinLength = pinString.length();
        boolean invalid = false;
        // Accepts 4 to 30 characters, so the 30-byte buffer above holds the longest allowed PIN.
        if (pinLength > 30 || pinLength < 4) {
            throw new PinFormatException("Error no : 10 - Invalid PIN length");
        }
        for (int index = 0; index < pinLength; index++) {
            char ithChar = pinString.charAt(index);
            // isLetterOrDigit accepts any Unicode letter or digit, and the byte cast keeps only
            // the low 8 bits of each char.
            if (!Character.isLetterOrDigit(ithChar)) {
                invalid = true;
                break;
            }
            pinBig[index] = (byte) ithChar;
        }

        if (invalid) {
            throw new PinFormatException("Error no : 11 - Invalid PIN String");
        } else {
            encodePinFields(pinBig);
            return;
        }
    }

    // 8-byte block: 0x20 | length, then the packed PIN nibbles, padded with F
    public final void buildFormatBlock(byte[] tTemp) {
        blockSize = 8;
        pinBlock = new byte[8];
        PinCipher.fillBytes(pinBlock, 255);
        pinBlock[0] = (byte) (pinLength & 0xff | 0x20);
        // A 6-digit PIN fills bytes 1 to 3 and leaves bytes 4 to 7 at 0xFF; an odd length keeps F
        // in the last low nibble.
        PinCipher.packNibbles(tTemp, pinBlock, 1, pinLength);
    }

    public int getBlockSize() {
        return blockSize;
    }

    // block of 8 to 32 bytes: 0xC1, PIN length, PIN characters, padded with 0xFF
    public final void encodePinFields(byte[] tTemp) {
        if (pinLength <= 6) {
            headerLength = 1;
        } else {
            // The two header bytes plus the PIN must fit, e.g. 6 characters give 1 unit (8 bytes),
            // 7 give 0/8 + 2 = 2 units, 15 give 3, and 23 to 30 give 4.
            headerLength = (pinLength - 7) / 8 + 2;
        }
        blockSize = headerLength * 8;
        switch (headerLength) {
            case 1:
                pinBlock = new byte[8];
                break;

            case 2:
                pinBlock = new byte[16];
                break;

            case 3:
                pinBlock = new byte[24];
                break;

            default:
                pinBlock = new byte[32];
                break;
        }
        PinCipher.fillBytes(pinBlock, 255);
        pinBlock[0] = -63;
        pinBlock[1] = (byte) pinLength;
        System.arraycopy(tTemp, 0, pinBlock, 2, pinLength);
    }

    public byte[] getPinBlock() {
        // Returns a copy, so callers cannot alter the stored block.
        return pinBlock.clone();
    }
}
