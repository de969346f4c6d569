/*
 * Gives the key store format two stream types. A string is written as writeUTF's modified UTF-8,
 * with its own two-byte length. A byte array is written as a four-byte big-endian length followed
 * by the bytes. Each read method mirrors the matching write, so fields must be read back in the
 * order they were written.
 */
package com.selrifen.skb.provider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams for the key store format: strings as modified UTF-8, byte arrays as a 4-byte length
 * followed by the bytes.
 */
public final class Helpers {
    private Helpers() {
    }

    public static class SkbInputStream extends DataInputStream {
        public SkbInputStream(InputStream in) {
            super(in);
        }

        public String readString() throws IOException {
            return readUTF();
        }

        public byte[] readBytes() throws IOException {
            // A negative stored length throws NegativeArraySizeException, and a stream that ends
            // early makes readFully throw EOFException.
            byte[] bytes = new byte[readInt()];
            readFully(bytes);
            return bytes;
        }
    }

    public static class SkbOutputStream extends DataOutputStream {
        public SkbOutputStream(OutputStream out) {
            super(out);
        }

        /**
         * writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
         */
        public void writeString(String value) throws IOException {
            writeUTF(value);
        }

        /**
         * This overloads DataOutputStream.writeBytes(String), which writes no length; it does not
         * override it.
         */
        public void writeBytes(byte[] value) throws IOException {
            writeInt(value.length);
            write(value);
        }
    }
}
