/*
 * Converts between byte arrays and uppercase hex strings, and supplies two small identifiers: a
 * random UUID string and a device model label that is always exactly 24 characters long. The
 * helpers are static and stateless, and the crypto code in this package uses the hex pair for its
 * keys and data.
 */
package com.quamera.nofsdk.core;

import android.os.Build;

import java.util.UUID;

public class Base64Codec {

    public static final String toHex (final byte[] buffer)
    {
        if (buffer == null)
        {
            return null;
        }
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        final char[] hexChars = new char[buffer.length * 2];
        for ( int j = 0; j < buffer.length; j++ )
        {
            // Masking with 0xFF undoes sign extension, so byte 0xA5 (-91) becomes 165, which gives
            // the digits 'A' (165>>>4 is 10) and '5' (165&0x0F).
            final int v = buffer[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static final byte[] fromHex (final String hexString) {

        if (hexString == null)
            return null;

        final int len = hexString.length();
        // Expects an even-length hex string, and each pair becomes one byte, high digit first;
        // with an odd length the final charAt(i+1) throws.
        final byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i+1), 16));
        }
        return data;
    }

    public static String generateUuid(boolean delim) {
        //generating the random UUID
        UUID uuid = UUID.randomUUID();
        //without delimiters, the - characters are removed
        String uid = uuid.toString();
        if(!delim) uid = uid.replace("-" , "");
        return uid;
    }

    public static String getDeviceModel() {
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        // Longer names are cut to 24 characters, and shorter ones go to StringPadder with width 24
        // and a space, so the label always has a fixed width.
        if(model.length() > 24) {
            model = model.substring(0, 24);
        } else {
            model = StringPadder.padRightWith(model, 24, ' ');
        }
        return model;
    }
}
