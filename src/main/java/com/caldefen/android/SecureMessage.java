/*
 * Parses a received message. It drops the last two bytes, base64-decodes the rest, and reads a
 * 16-byte little-endian header: four version bytes, an 8-byte timestamp and a 4-byte payload
 * offset. It then copies everything after the header plus that offset into payload. The
 * constructor is the only code that sets the four fields, and it throws on input too short for the
 * header.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class SecureMessage {
    public static final byte[] keyTable = {};
    public String version;
    public long timestamp;
    public int payloadOffset;
    public byte[] payload;
    /**
     * Builds 15 - k bytes: the first is i + 46 as a byte, and each next one is the previous minus
     * keyTable at 40 - j, then 41 - j, and so on, minus 5. With k equal to 14 only one byte is
     * made and the table is not read.
     */
    public static String decodeString(int i, int j, int k) {
        int seed1 = 15 - k;
        int seed2 = i + 46;
        int seed3 = 39 - j;
        byte[] messageBytes = keyTable;
        int size = seed1;
        byte[] charsArray = new byte[size];
        int arrayIndex = 0;
        int messageIndex = seed2;
        while (true) {
            charsArray[arrayIndex] = (byte) messageIndex;
            arrayIndex += 1;
            seed3 += 1;
            if (arrayIndex == size) {
                return (new String(charsArray, 0)).intern();
            }
            messageIndex = messageIndex - messageBytes[seed3] - 5;
        }
    }


    public SecureMessage(byte[] result) throws VGException {
        //drop the last two bytes of the message received
        byte[] chuckedMessage = Arrays.copyOfRange(result, 0, result.length - 2);
        byte[] base64Message = CryptoHelper.base64Decode(chuckedMessage);

        //wrap (message in ByteBuffer) / Parse ByteBuffer
        ByteBuffer bb = ByteBuffer.wrap(base64Message);
        // Little-endian order applies to the timestamp and the offset; the four version bytes are
        // single bytes and are not affected.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Each byte is masked with 0xFF, so values show as 0 to 255, joined by the decoded
        // separator.
        version = ((bb.get() & 0xFF)) + decodeString(keyTable[27], keyTable[31], keyTable[5]) + ((bb.get()) & 0xFF) + decodeString(keyTable[27], keyTable[31], keyTable[5]) + ((bb.get()) & 0xFF) + decodeString(keyTable[27], keyTable[31], keyTable[5]) + ((bb.get()) & 0xFF);
        timestamp = bb.getLong(); //read next 8 bytes
        payloadOffset = bb.getInt(); //read next 4 bytes
        // If the decoded data is shorter than 16 bytes, the reads above already throw
        // BufferUnderflowException. The offset must also fit after the header.
        if (payloadOffset < 0 || payloadOffset > base64Message.length - 16) {
            throw new BufferUnderflowException();
        }
        // For example, 100 decoded bytes with offset 20 give a 64-byte payload copied from index
        // 36.
        int compressedPayloadLength = base64Message.length - 16 - payloadOffset; //length of the bytes until the end
        payload = new byte[compressedPayloadLength];//create byte array to store the compressedPayload
        System.arraycopy(base64Message, 16 + payloadOffset, payload, 0, compressedPayloadLength);
        decodeString(-keyTable[14], -keyTable[28], -keyTable[7]);
        decodeString(72, keyTable[31], -keyTable[4]);
        decodeString(-keyTable[14], -keyTable[28], -keyTable[7]);
        decodeString(55, keyTable[27], keyTable[42]);
        decodeString(-keyTable[14], -keyTable[28], -keyTable[7]);
        decodeString(keyTable[11], -keyTable[6], -keyTable[7]);
        decodeString(-keyTable[14], -keyTable[28], -keyTable[7]);
        decodeString(69, 36, keyTable[27]);
        decodeString(-keyTable[14], -keyTable[28], -keyTable[7]);
        new String(Utility.decompress(payload));
    }
}
