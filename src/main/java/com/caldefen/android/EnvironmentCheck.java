/*
 * Builds seed material from the device and process, and supplies a SecureRandomSpi, SeedRandom,
 * that writes that seed into a file and reads random bytes back from the same file. seedBytes is
 * computed once at class load from Build.FINGERPRINT plus one more Build field found by
 * reflection; buildSeed puts the current time, nanoTime, pid and uid in front of it. SeedProvider
 * is a java.security.Provider whose entries point one key at SeedRandom's class name, so the
 * security framework can create SeedRandom. Each SeedRandom writes that seed on its first
 * nextBytes call and then reads from a shared input stream on the file. Both streams are opened
 * lazily once per process under a single lock object.
 */
package com.caldefen.android;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.util.Objects;

public final class EnvironmentCheck {

    public static final byte[] encodedData = {};
    public static int offset = 42;

    /**
     * This must come after encodedData in the source, because fingerprintSeed calls decodeString
     * and static initializers run in textual order.
     */
    public static final byte[] seedBytes = fingerprintSeed();

    public static class SeedProvider extends Provider {

        public static final byte[] encodedData = {};
        public static int version = 108;

        public SeedProvider() {
            // Provider(name, version, info): the provider reports version 1.0, with name and info
            // taken from the table.
            super(decodeString(encodedData[109] - 1, encodedData[109], encodedData[21]), 1.0, decodeString(encodedData[80] - 1, version >>> 1, encodedData[109] - 1));
            // The value is SeedRandom's class name, which the security framework instantiates by
            // reflection, so SeedRandom needs to stay public and static with a no-argument
            // constructor.
            put(decodeString(49, encodedData[19], encodedData[12]), SeedRandom.class.getName());
            put(decodeString(encodedData[38], -encodedData[44], encodedData[12]), decodeString(encodedData[33] + 1, encodedData[109] - 1, encodedData[12]));
        }

        // Rebuilds a string from the encoded byte table.
        public static String decodeString(final int n, final int n2, final int n3) {
            // Output length is n2 + 8, the first byte is n3 + 65, and the table is read from index
            // n + 4 upward. For example, n = 0, n2 = 0, n3 = 0 gives 8 bytes: 65, then running
            // sums adding table[4] through table[10].
            int i = n + 4;
            final int n4 = n2 + 8;
            final byte[] encodedData = SeedProvider.encodedData;
            final byte[] array = new byte[n4];
            int n5 = n3 + 65;
            final int n6 = array.length;
            int n7 = 0;
            while (true) {
                final int n8 = n7 + 1;
                array[n7] = (byte)n5;
                if (n8 == n6) {
                    break;
                }
                n5 += encodedData[i];
                ++i;
                n7 = n8;
            }
            return new String(array, 0).intern();
        }
    }

    // Random source backed by a seed file that is written to and read from.
    public static class SeedRandom extends SecureRandomSpi {

        /**
         * These streams are static, so all SeedRandom instances share one reader and one writer on
         * seedFile.
         */
        public static DataInputStream seedInput;
        public static FileOutputStream seedOutput;
        public static final byte[] encodedData = {};
        public static final Object lock = new Object();
        public static final File seedFile;
        /**
         * seeded belongs to each instance, so every new instance writes the seed again before its
         * first read.
         */
        public boolean seeded;

        static {
            final byte b = encodedData[55];
            seedFile = new File(decodeString(b, b | 0x17, b));
        }

        // Rebuilds a string from the encoded byte table.
        public static String decodeString(final int n, final int n2, final int n3) {
            // The index starts at 70 - n and is incremented before use, so the first entry read is
            // 71 - n. Length is n3 + 12 and the first byte is 70 - n2; each later byte subtracts
            // the table entry plus 2.
            int n4 = 70 - n;
            final byte[] encodedData = SeedRandom.encodedData;
            final byte[] array = new byte[n3 + 12];
            int n5 = 70 - n2;
            final int length = array.length - 1;
            int n6 = 0;
            while (true) {
                array[n6] = (byte)n5;
                ++n4;
                final int n7 = n6 + 1;
                if (n6 == length) {
                    break;
                }
                n5 -= encodedData[n4] + 2;
                n6 = n7;
            }
            return new String(array, 0).intern();
        }

        public static OutputStream openSeedOutput() throws IOException {
            synchronized (lock) {
                // Opened on first use and kept open for the life of the process; later calls
                // return the same stream.
                if (seedOutput == null) {
                    seedOutput = new FileOutputStream(SeedRandom.seedFile);
                }
                return seedOutput;
            }
        }

        @Override
        public byte[] engineGenerateSeed(final int n) {
            final byte[] array = new byte[n];
            engineNextBytes(array);
            return array;
        }

        @Override
        public void engineNextBytes(final byte[] array) {
            // The first call on an instance seeds it, so its mix bytes are written to the file
            // before any read.
            if (!seeded) {
                engineSetSeed(EnvironmentCheck.generateSeed());
            }
            try {
                final DataInputStream openSeedInput;
                // The lock is held only while getting the shared stream; the read then
                // synchronizes on the stream itself, so two callers' readFully calls do not
                // interleave.
                synchronized (SeedRandom.lock) {
                    openSeedInput = SeedRandom.openSeedInput();
                }
                synchronized (openSeedInput) {
                    // readFully blocks until the array is filled or throws EOFException, which is
                    // an IOException and so is rethrown as SecurityException.
                    openSeedInput.readFully(array);
                }
            } catch (IOException ex) {
                throw new SecurityException(decodeString(33, encodedData[55], encodedData[79]) + SeedRandom.seedFile, (Throwable)ex);
            }
        }

        @Override
        public void engineSetSeed(final byte[] array) {
            try {
                final OutputStream openSeedOutput;
                synchronized (SeedRandom.lock) {
                    openSeedOutput = openSeedOutput();
                }
                // The write happens outside the lock, on the shared stream, and flush pushes the
                // bytes out at once.
                openSeedOutput.write(array);
                openSeedOutput.flush();
            }
            catch (IOException ex) {
                decodeString(encodedData[9] + 1, encodedData[55], encodedData[18]);
                Objects.toString(SeedRandom.seedFile);
            }
            finally {
                // The flag is set in finally, so a failed write is not retried on the next
                // engineNextBytes call.
                seeded = true;
            }
        }

        public static DataInputStream openSeedInput() {
            final DataInputStream stream;
            // Opening under the lock ensures only one FileInputStream is created even when several
            // threads call at once.
            synchronized (SeedRandom.lock) {
                if (seedInput == null) {
                    try {
                        seedInput = new DataInputStream(new FileInputStream(SeedRandom.seedFile));
                    } catch (IOException ex) {
                        // The IOException is wrapped in SecurityException, which is unchecked, so
                        // it reaches callers of engineNextBytes without a throws clause.
                        throw new SecurityException(decodeString(-encodedData[53], encodedData[55], encodedData[11]) + SeedRandom.seedFile + decodeString(44, encodedData[1], encodedData[55]), (Throwable)ex);
                    }
                }
                stream = seedInput;
            }
            return stream;
        }
    }

    // Rebuilds a string from the encoded byte table.
    public static String decodeString(final int n, final int n2, final int n3) {
        // The index starts at 359 - n and is pre-incremented, so the first entry read is 360 - n.
        // Length is n3 + 5 and the first byte is 47 + n2; each later byte subtracts the table
        // entry plus 1.
        int n4 = 359 - n;
        final byte[] encodedData = EnvironmentCheck.encodedData;
        final byte[] array = new byte[n3 + 5];
        int n5 = 47 + n2;
        final int length = array.length - 1;
        int n6 = -1;
        while (true) {
            array[++n6] = (byte)n5;
            if (n6 == length) {
                break;
            }
            n5 -= encodedData[++n4] + 1;
        }
        return new String(array, 0).intern();
    }

    public static byte[] generateSeed() {
        return buildSeed();
    }

    public static byte[] buildSeed() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream((OutputStream)byteArrayOutputStream);
            // Layout: 8 bytes of wall-clock millis, 8 of nanoTime, 4 of pid and 4 of uid, followed
            // by seedBytes. That makes 24 + seedBytes.length bytes in all.
            dataOutputStream.writeLong(System.currentTimeMillis());
            dataOutputStream.writeLong(System.nanoTime());
            dataOutputStream.writeInt(android.os.Process.myPid());
            dataOutputStream.writeInt(android.os.Process.myUid());
            dataOutputStream.write(EnvironmentCheck.seedBytes);
            // Closing flushes the DataOutputStream, so toByteArray sees every byte written.
            dataOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        }
        catch (IOException ex) {
            // Writes go to memory; the catch is needed because DataOutputStream methods declare
            // IOException.
            throw new SecurityException(decodeString(242, encodedData[223], encodedData[34]), (Throwable)ex);
        }
    }

    public static byte[] fingerprintSeed() {
        final StringBuilder sb = new StringBuilder();
        final String fingerprint = Build.FINGERPRINT;
        // Missing values are skipped; if both are null the builder is empty and an empty byte
        // array results.
        if (fingerprint != null) {
            sb.append(fingerprint);
        }
        final String readBuildField = readBuildField();
        if (readBuildField != null) {
            sb.append(readBuildField);
        }
        try {
            final String string = sb.toString();
            final byte[] encodedData = EnvironmentCheck.encodedData;
            // Encodes with a charset named from the table; an unknown charset is rethrown as an
            // unchecked RuntimeException during class initialization.
            return string.getBytes(decodeString(145, encodedData[11], encodedData[44]));
        }
        catch (UnsupportedEncodingException ex) {
            final byte[] encodedData2 = EnvironmentCheck.encodedData;
            throw new RuntimeException(decodeString(141, encodedData2[11], encodedData2[223]));
        }
    }

    public static String readBuildField() {
        try {
            // Looking the field up by reflection means that any failure, including a field missing
            // on this platform level, a denied access or a non-String value, becomes null.
            return (String) Build.class.getField(decodeString(-encodedData[16], encodedData[173], encodedData[30])).get(null);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Calling this static method forces class initialization, which computes seedBytes.
     */
    public static void init() {
    }
}
