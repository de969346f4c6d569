/*
 * Computes a SHA-1 digest of the first msgSize bytes of a buffer. computeDigest resets the
 * chaining values and calls padMessage, which splits the message into full 64-byte blocks plus one
 * or two padded tail blocks kept in fields. It then runs the 80-round compression over each block
 * and writes the five words big-endian into a 20-byte array. All working state lives in fields, so
 * calls on one instance must not overlap.
 */
package com.quamera.nofsdk.core;

import java.util.Arrays;

/**
 * Computes the SHA-1 Secure Hash Algorithm (SHA1).
 */
public final class Sha1Digest {

    /**
     * Running hash state. It is reset at the start of each call, so every call starts from the
     * standard initial values.
     */
    public int h0;
    public int h1;
    public int h2;
    public int h3;
    public int h4;

    public int A;
    public int B;
    public int C;
    public int D;
    public int E;

    public int temp;

    /**
     * Set by padMessage and read by computeDigest: lastBlock holds the length block, extraBlock
     * the overflow block, fullBlocks the whole blocks and totalBlocks all blocks.
     */
    public int[] lastBlock = new int[16];
    public int totalBlocks;
    public int[] extraBlock;
    public int fullBlocks;

    // message schedule
    public int[] w = new int[80];
    // holds 512 bits in 32 bit digits
    public int[] intBlock = new int[16];
    // digest output, reused across calls
    public byte[] byteDigest = new byte[20];

    public Sha1Digest() {
        h0 = 0x67452301;
        h1 = 0xEFCDAB89;
        h2 = 0x98BADCFE;
        h3 = 0x10325476;
        h4 = 0xC3D2E1F0;
    }

    public final int rotateLeft(int x, int left) {
        return (x << left) | (x >>> (32 - left));
    }

    /**
     * Process the actual Digest
     */
    public byte[] computeDigest(byte[] buffer, int msgSize) {
        byte[] block = Arrays.copyOf(buffer, buffer.length);

        h0 = 0x67452301;
        h1 = 0xEFCDAB89;
        h2 = 0x98BADCFE;
        h3 = 0x10325476;
        h4 = 0xC3D2E1F0;

        padMessage(block, msgSize);

        // Block numbers are 1-based: blocks up to fullBlocks come straight from the message, the
        // last one is lastBlock, and any block in between is extraBlock.
        for (int i = 1; i <= totalBlocks; i++) {
            if (i <= fullBlocks) {
                loadWords(intBlock, block, i - 1);
            } else {
                if (i == totalBlocks) {
                    System.arraycopy(lastBlock, 0, intBlock, 0, 16);
                } else {
                    System.arraycopy(extraBlock, 0, intBlock, 0, 16);
                }
            }

            System.arraycopy(intBlock, 0, w, 0, 16);
            // Expands the 16 block words into the 80-word schedule; each later word is the XOR of
            // four earlier ones, rotated left by 1.
            for (int j = 16; j < 80; j++) {
                w[j] = rotateLeft(w[j - 3] ^ w[j - 8] ^ w[j - 14] ^ w[j - 16], 1);
            }
            A = h0;
            B = h1;
            C = h2;
            D = h3;
            E = h4;

            // MAIN LOOP
            for (int j = 0; j <= 79; j++) {
                if (j >= 0 && j <= 19) {
                    temp = rotateLeft(A, 5) + (B & C | ~B & D) + E + w[j] + 0x5A827999;
                } else if (j > 19 && j <= 39) {
                    temp = rotateLeft(A, 5) + (B ^ C ^ D) + E + w[j] + 0x6ED9EBA1;
                } else if (j > 39 && j <= 59) {
                    // Subtracting 0x70E44324 equals adding 0x8F1BBCDC modulo 2^32, and subtracting
                    // 0x359D3E2A on the next branch equals adding 0xCA62C1D6.
                    temp = rotateLeft(A, 5) + (B & C | B & D | C & D) + E + w[j] - 0x70E44324;
                } else {
                    temp = rotateLeft(A, 5) + (B ^ C ^ D) + E + w[j] - 0x359D3E2A;
                }
                E = D;
                D = C;
                C = rotateLeft(B, 30);
                B = A;
                A = temp;
            }

            h0 += A;
            h1 += B;
            h2 += C;
            h3 += D;
            h4 += E;
        }

        writeWord(h0, byteDigest, 0);
        writeWord(h1, byteDigest, 4);
        writeWord(h2, byteDigest, 8);
        writeWord(h3, byteDigest, 12);
        writeWord(h4, byteDigest, 16);

        // The same array is returned on every call, so a later call overwrites a digest the caller
        // still holds.
        return byteDigest;
    }

    /**
     * Fill with Binary value
     */
    public final void fillBytes(byte[] data, int value) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) value;
        }
    }

    /**
     * Pad the array to correct size with zeros
     */
    public void padMessage(byte[] msg, int msgSize) {
        byte[] messageBlock = new byte[64];
        int msgSizeInBits = msgSize * 8;
        fullBlocks = msgSize / 64;
        int lastChunkSize = 64 * fullBlocks;
        int leftOverByte = msgSize - lastChunkSize;
        int leftOverBit = leftOverByte * 8;

        // One tail block is always added, even when msgSize is a multiple of 64; for 64 bytes,
        // fullBlocks is 1 and the tail holds only 0x80 and the length.
        totalBlocks = fullBlocks + 1;

        fillBytes(messageBlock, 0);
        System.arraycopy(msg, lastChunkSize, messageBlock, 0, leftOverByte);

        // set the bit '1' after the last word
        messageBlock[leftOverByte] = (byte) 128;

        // More than 447 bits means 56 or more leftover bytes, which leaves no room for the 8-byte
        // length. For example, msgSize 60 puts the data and 0x80 in extraBlock and the length 480
        // alone in lastBlock, making totalBlocks 2.
        if (leftOverBit > 447) {
            extraBlock = new int[16];
            loadWords(extraBlock, messageBlock, 0);

            fillBytes(messageBlock, 0);
            // The length in bits goes in bytes 60..63 as one word, and bytes 56..59 of the length
            // field stay zero.
            writeWord(msgSizeInBits, messageBlock, 60);

            // Last Block
            loadWords(lastBlock, messageBlock, 0);

            totalBlocks++;
        } else {
            writeWord(msgSizeInBits, messageBlock, 60);

            // Last Block
            loadWords(lastBlock, messageBlock, 0);
        }
    }

    /**
     * Load 16 big-endian words of the 64-byte block at pos
     */
    public final void loadWords(int[] data, byte[] msgBlock, int pos) {
        int i = pos * 64;

        for (int j = 0; j < 16; j++, i += 4) {
            data[j] = readWord(msgBlock, i);
        }
    }

    /**
     * Read a big-endian integer at position
     */
    public final int readWord(byte[] value, int position) {
        int n = 0;
        n |= (value[position] & 0xFF) << 24;
        n |= (value[position + 1] & 0xFF) << 16;
        n |= (value[position + 2] & 0xFF) << 8;
        n |= (value[position + 3] & 0xFF);
        return n;
    }

    /**
     * Convert to byte BigEndian format
     */
    public final void writeWord(int word32, byte[] value, int position) {
        value[position] = (byte) (word32 >>> 24);
        value[position + 1] = (byte) (word32 >>> 16);
        value[position + 2] = (byte) (word32 >>> 8);
        value[position + 3] = (byte) word32;
    }
}
