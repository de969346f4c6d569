/*
 * Parses a server response. The constructor drops the last two bytes and Base64-decodes the rest.
 * It then reads a little-endian header: four unsigned bytes joined by a decoded separator, a flag
 * byte, an 8-byte timestamp, a session key and a 4-byte offset. The nonce and payload are copied
 * from after the header. If the 32-byte key layout overruns the array, the same bytes are read
 * again with a 48-byte key. Afterwards, decryptJson decrypts payload with a key from the caller
 * and stores the parsed object in json.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseFrame {

    public byte[] nonce;
    public byte flags;
    public String code;
    public int offset;
    public byte[] payload;
    public JSONObject json;
    public long timestamp;
    public byte[] sessionKey;
    // Encoded string table and seed used by decode()
    public static final byte[] DATA = {};
    public static int seed = 249;

    public ResponseFrame(byte[] message) throws VGException {
        // Exactly two trailing bytes are cut off before the Base64 decoding.
        message = Arrays.copyOfRange(message, 0, message.length - 2);
        byte[] decoded = CryptoHelper.base64Decode(message);
        try {
            ByteBuffer bb = ByteBuffer.wrap(decoded);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            this.nonce = new byte[16];
            this.sessionKey = new byte[32];
            // Each byte is masked with 0xff so it prints as 0 to 255; for example, byte -1 becomes
            // "255" in code.
            this.code = (bb.get() & 0xff) + decode(DATA[6], DATA[8], seed & 0x14e) + (bb.get() & 0xff) + decode(DATA[6], DATA[8], seed & 0x14e) + (bb.get() & 0xff) + decode(DATA[6], DATA[8], seed & 0x14e) + (bb.get() & 0xff);
            this.flags = bb.get();
            this.timestamp = bb.getLong();
            bb.get(this.sessionKey);
            this.offset = bb.getInt();
            // The header is 4 + 1 + 8 + 32 + 4 = 49 bytes, so data starts at offset + 49. Nonce
            // and payload both start there, so the payload's first 16 bytes equal the nonce, which
            // matches the IV-first layout decryptWithIv expects.
            System.arraycopy(decoded, this.offset + 49, this.nonce, 0, this.nonce.length);
            this.payload = new byte[decoded.length - (this.offset + 49)];
            System.arraycopy(decoded, this.offset + 49, this.payload, 0, this.payload.length);
        } catch (final ArrayIndexOutOfBoundsException e) {
            // Retry with the longer 48-byte session key layout
            final ByteBuffer bb = ByteBuffer.wrap(decoded);
            // Only an ArrayIndexOutOfBoundsException, such as from arraycopy, leads here; an
            // underflow in the ByteBuffer reads is a different exception and propagates. With a
            // 48-byte key the header is 4 + 1 + 8 + 48 + 4 = 65 bytes.
            bb.order(ByteOrder.LITTLE_ENDIAN);
            this.nonce = new byte[16];
            this.sessionKey = new byte[48];
            this.code = (bb.get() & 0xff) + decode(DATA[6], DATA[8], seed & 0x14e) + (bb.get() & 0xff) + decode(DATA[6], DATA[8], seed & 0x14e) + (bb.get() & 0xff) + decode(DATA[6], DATA[8], seed & 0x14e) + (bb.get() & 0xff);
            this.flags = bb.get();
            this.timestamp = bb.getLong();
            bb.get(this.sessionKey);
            this.offset = bb.getInt();
            System.arraycopy(decoded, this.offset + 65, this.nonce, 0, this.nonce.length);
            this.payload = new byte[decoded.length - (this.offset + 65)];
            System.arraycopy(decoded, this.offset + 65, this.payload, 0, this.payload.length);
        }
        // The values built below are discarded
        decode(DATA[1], DATA[5], DATA[5] | 0x23);
        decode(DATA[1], DATA[1] + 3, DATA[5]);
        decode(DATA[1], DATA[5], DATA[5] | 0x23);
        decode(-DATA[41], DATA[8], DATA[12]);
        decode(DATA[1], DATA[5], DATA[5] | 0x23);
        decode(DATA[5], DATA[5] | 0x23, DATA[31]);
        decode(DATA[1], DATA[5], DATA[5] | 0x23);
        decode(-DATA[4], -DATA[4] + 3, DATA[30]);
        new String(Utility.encodeHex(this.sessionKey));
        decode(DATA[1], DATA[5], DATA[5] | 0x23);
        decode(DATA[42], 42, DATA[12]);
        decode(DATA[1], DATA[5], DATA[5] | 0x23);
        decode(-DATA[41], DATA[46], DATA[6]);
        new String(Utility.encodeHex(this.nonce));
    }

    // Rebuilds a string from the encoded table
    public static String decode(int lengthKey, int indexKey, int valueKey) {
        int length = 14 - lengthKey;
        int value = 118 - valueKey;
        int index = 45 - indexKey;
        byte[] table = DATA;
        byte[] bytes = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            bytes[pos] = (byte) value;
            index++;
            if (next == length) {
                return new String(bytes, 0).intern();
            }
            value += table[index];
            pos = next;
        }
    }

    public final JSONObject decryptJson(final byte[] array) {
        // The payload is passed whole, so its leading 16 bytes serve as the IV and the rest as
        // ciphertext.
        byte[] result = CryptoHelper.decryptWithIv(this.payload, array);
        try {
            // The charset name comes from decode(). If parsing fails or the charset is unknown,
            // json keeps its earlier value, which is null if it was never set, and that value is
            // returned.
            this.json = new JSONObject(new String(result, decode(-DATA[4], DATA[20], seed & 0x27)));
        } catch (JSONException ignore) {
            decode(DATA[1], DATA[5], DATA[5] | 0x23);
            decode(DATA[1], DATA[5], DATA[5] | 0x23);
        } catch (UnsupportedEncodingException ignore) {
            decode(DATA[1], DATA[5], DATA[5] | 0x23);
            decode(DATA[1], DATA[5], DATA[5] | 0x23);
        }
        return this.json;
    }
}
