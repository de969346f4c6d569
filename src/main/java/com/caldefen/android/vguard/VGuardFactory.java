/*
 * Loads the SDK's native code through ReLinker and sends any load failure to an exception handler.
 * getVGuard(Context, Builder) wraps a FactoryCallback in a ForwardingCallback and then in a
 * LibraryLoader, and hands that chain to ReLinker as the load listener. The deprecated
 * getVGuard(Context) loads two libraries in turn and then creates the instance directly. Library
 * names, the SDK name and error messages are not stored as literals: decodeString builds them at
 * runtime from the shared encodedData table. reportException wraps a failure in a VGException and
 * passes it to the context if the context is a VGExceptionHandler, and otherwise to the builder's
 * handler.
 */
package com.caldefen.android.vguard;

import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;
import com.caldefen.android.FactoryCallback;
import com.caldefen.android.ForwardingCallback;
import com.caldefen.android.LibraryLoader;
import com.caldefen.android.VGuardImpl;
import com.caldefen.android.VosHolder2;

public class VGuardFactory {

    public String sdkName;
    public RelinkLogger relinkLogger;

    public static boolean debug = false;

    // Decodes a string from the encoded table; each table byte gives the step to the next character
    public static String decodeString(int d0, int d1, int d4) {
        // The output has 127 - d0 characters, so a d0 of 114 gives 13 characters; d0 must be below
        // 127, because at 127 the array is empty and the first store goes out of range.
        byte[] result = new byte[127 - d0];

        // The first character is d1 + 50, and the table cursor starts at d4 + 4; it is advanced
        // before each read.
        int i1 = d1 + 50;
        int i2 = -1;
        int i3 = d4 + 4;

        while (true) {
            i2++;
            i3++;
            // The cast keeps only the low 8 bits of the running value, so the sum may pass 255 or
            // go below 0 without any check.
            result[i2] = (byte) i1;
            // The loop stops after storing the last character, so an n-character string reads only
            // n - 1 table bytes, at indices d4 + 5 through d4 + 3 + n.
            if (i2 == result.length - 1) {
                break;
            }
            // Table bytes are signed, so each step of byte - 1 can move the running value up or
            // down.
            i1 += encodedData[i3] - 1;
        }

        // With a high byte of 0, the deprecated String(byte[], int) constructor maps each byte to
        // the character 0–255 that has the same unsigned value; intern returns the shared
        // canonical instance.
        return new String(result, 0).intern();
    }

    public static String getSdkName(VGuardFactory factory) {
        return factory.sdkName;
    }

    public static RelinkLogger getRelinkLogger(VGuardFactory factory) {
        return factory.relinkLogger;
    }

    /**
     * Returns true when a troubleshooting id can be read; otherwise it reports the exception and
     * returns false.
     */
    public static boolean checkTroubleshootingId(VGuardFactory factory, Context context, Builder builder) {
        return factory.checkTroubleshootingId(context, builder);
    }

    /**
     * Holds the settings that are passed with each getVGuard and error-reporting call. Every
     * setter stores its value unchecked and returns this, so calls can be chained.
     */
    public static class Builder {
        public boolean debugable = false;
        public MemoryConfiguration memoryConfiguration = MemoryConfiguration.DEFAULT;
        public boolean allowsArbitraryNetworking = false;
        /**
         * Defaults to one setup retry with a wait value of 50; the unit depends on the code that
         * reads it.
         */
        public int retriesTime = 1;
        public long retriesWaitTime = 50;
        /**
         * Defaults to -1 until setNetworkRetry is called.
         */
        public int networkRetry = -1;
        public VGExceptionHandler exceptionHandler;

        public static boolean isDebugable(Builder builder) {
            return builder.debugable;
        }

        public static VGExceptionHandler getExceptionHandler(Builder builder) {
            return builder.exceptionHandler;
        }

        /**
         * Enables or disables debug mode (disabled by default).
         */
        public Builder setDebugable(boolean debugable) {
            this.debugable = debugable;
            return this;
        }

        /**
         * Sets the memory configuration, see MemoryConfiguration.
         */
        public Builder setMemoryConfiguration(MemoryConfiguration memoryConfiguration) {
            this.memoryConfiguration = memoryConfiguration;
            return this;
        }

        /**
         * Sets whether arbitrary networking is allowed (false by default).
         */
        public Builder setAllowsArbitraryNetworking(boolean allowsArbitraryNetworking) {
            this.allowsArbitraryNetworking = allowsArbitraryNetworking;
            return this;
        }

        /**
         * Sets the VGExceptionHandler callback.
         */
        public Builder setVGExceptionHandler(VGExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        /**
         * Sets the number of setup retries.
         */
        public Builder setSetupRetries(int retriesTime) {
            this.retriesTime = retriesTime;
            return this;
        }

        /**
         * Sets the retries wait time.
         */
        public Builder setRetriesWaitTime(long retriesWaitTime) {
            this.retriesWaitTime = retriesWaitTime;
            return this;
        }

        /**
         * Sets the number of network retries.
         */
        public Builder setNetworkRetry(int networkRetry) {
            this.networkRetry = networkRetry;
            return this;
        }

        /**
         * Returns the number of network retries.
         */
        public int getNetworkRetry() {
            return networkRetry;
        }

        /**
         * Returns the number of setup retries.
         */
        public int getRetriesTime() {
            return retriesTime;
        }

        /**
         * Returns the retries wait time.
         */
        public long getRetriesWaitTime() {
            return retriesWaitTime;
        }

        /**
         * Returns the same field as the static getExceptionHandler.
         */
        public VGExceptionHandler getVgExceptionHandler() {
            return exceptionHandler;
        }

        /**
         * Returns the configured MemoryConfiguration.
         */
        public MemoryConfiguration getMemoryConfiguration() {
            return memoryConfiguration;
        }

        /**
         * Returns whether arbitrary networking is allowed.
         */
        public boolean isAllowsArbitraryNetworking() {
            return allowsArbitraryNetworking;
        }

        public Builder(){}
    }

    /**
     * Passed to every ReLinker call as its logger; each message is dropped, and only the SDK name
     * is read and ignored.
     */
    public class RelinkLogger implements ReLinker.Logger {
        @Override
        public void log(String log) {
            // result not used
            getSdkName(VGuardFactory.this);
        }
    }

    public VGuardFactory () {
        // The SDK name is decoded with a 13-character length (127 - 114), and the table byte at
        // index 16 sets the cursor start.
        this.sdkName = decodeString(114, 36, (int)encodedData[16]);
        // The logger is an inner instance, so it stays tied to this factory.
        this.relinkLogger = new RelinkLogger();
    }

    /**
     * The thrown VGException carries only the decoded message and not the original throwable; that
     * throwable reaches only the handler that reportException picks.
     */
    private void reportAndThrow(Context context, Builder builder, Throwable thrown, boolean shouldThrow) throws Exception {
        reportException(context, builder, thrown);
        if (shouldThrow) {
            throw new VGException(decodeString(122, (int)encodedData[37], (int)encodedData[83]));
        }
    }

    public static void reportFailure(VGuardFactory factory, Context context, Builder builder, Throwable thrown, boolean shouldThrow) throws Exception {
        // the flag is ignored: failures are only reported, never thrown
        factory.reportAndThrow(context, builder, thrown, false);
    }

    /**
     * Neither the stack trace string nor the decoded string below is kept; the only visible effect
     * is delivery to a handler.
     */
    private void reportException(Context context, Builder builder, Throwable thrown) {
        Log.getStackTraceString(thrown);

        int i21 = (int)encodedData[37];

        // result not used
        decodeString(i21, i21 | 0x21, (int) encodedData[0] - 1);

        // A context that implements VGExceptionHandler takes priority, and the builder's handler
        // is then not called. With a null builder or no handler set, the failure is dropped
        // without notice.
        if (context instanceof VGExceptionHandler) {
            ((VGExceptionHandler) context).handleException(new VGException(decodeString(122, (int)encodedData[37], (int)encodedData[83]), thrown));
        } else if (builder != null && Builder.getExceptionHandler(builder) != null) {
            Builder.getExceptionHandler(builder).handleException(new VGException(decodeString(122, (int)encodedData[37], (int)encodedData[83]), thrown));
        }
    }

    /**
     * Shared by every decodeString call; each call reads a run of bytes by offset, so changing one
     * byte changes every string whose run covers it. Some arguments are themselves read from fixed
     * indices here.
     */
    public static final byte[] encodedData = {
            (byte) 0x10, (byte) 0xea, (byte) 0xd7, (byte) 0x55,
            (byte) 0xf2, (byte) 0x2f, (byte) 0xed, (byte) 0x12,
            (byte) 0xf3, (byte) 0xe3, (byte) 0x1c, (byte) 0x03,
            (byte) 0x12, (byte) 0xfc, (byte) 0x04, (byte) 0x08,
            (byte) 0xff, (byte) 0x01, (byte) 0x05, (byte) 0xfe,
            (byte) 0x1d, (byte) 0xff, (byte) 0xf9, (byte) 0x10,
            (byte) 0xf5, (byte) 0x02, (byte) 0x06, (byte) 0xfa,
            (byte) 0xba, (byte) 0x58, (byte) 0xef, (byte) 0x0a,
            (byte) 0x07, (byte) 0xad, (byte) 0x58, (byte) 0xfc,
            (byte) 0xfe, (byte) 0x00, (byte) 0xfa, (byte) 0xba,
            (byte) 0x58, (byte) 0xf2, (byte) 0x02, (byte) 0x04,
            (byte) 0xfa, (byte) 0xbc, (byte) 0x53, (byte) 0xf4,
            (byte) 0x08, (byte) 0xfe, (byte) 0x06, (byte) 0xfe,
            (byte) 0xff, (byte) 0x06, (byte) 0xfa, (byte) 0xba,
            (byte) 0x56, (byte) 0xff, (byte) 0xf7, (byte) 0x06,
            (byte) 0xfa, (byte) 0xba, (byte) 0x33, (byte) 0x14,
            (byte) 0x08, (byte) 0xfe, (byte) 0x06, (byte) 0xfe,
            (byte) 0xfb, (byte) 0x0e, (byte) 0xaf, (byte) 0x09,
            (byte) 0x46, (byte) 0x03, (byte) 0x05, (byte) 0x02,
            (byte) 0xad, (byte) 0x51, (byte) 0x03, (byte) 0xfe,
            (byte) 0xf4, (byte) 0x00, (byte) 0x02, (byte) 0x0b,
            (byte) 0x0e, (byte) 0xa8, (byte) 0x42, (byte) 0x0e,
            (byte) 0xb3, (byte) 0x36, (byte) 0x1a, (byte) 0x06,
            (byte) 0xef, (byte) 0x14, (byte) 0xf6, (byte) 0x0b,
            (byte) 0xf4, (byte) 0x04, (byte) 0xfd, (byte) 0x00,
            (byte) 0xe9, (byte) 0x1e, (byte) 0x06, (byte) 0xfe,
            (byte) 0xdb, (byte) 0x2e, (byte) 0x01, (byte) 0xfe,
            (byte) 0x04, (byte) 0xaf, (byte) 0x50, (byte) 0x04,
            (byte) 0xaf, (byte) 0x2e, (byte) 0x1d, (byte) 0x0b,
            (byte) 0x01, (byte) 0xf7, (byte) 0x06, (byte) 0xfa,
            (byte) 0xe6, (byte) 0x1e, (byte) 0xfa, (byte) 0x11,
            (byte) 0xf0, (byte) 0x12, (byte) 0x08, (byte) 0xcd,
            (byte) 0x34, (byte) 0xec, (byte) 0x03, (byte) 0x0c,
            (byte) 0x05, (byte) 0xf6, (byte) 0x07, (byte) 0x00,
            (byte) 0xbc, (byte) 0x06, (byte) 0xf3, (byte) 0x35,
            (byte) 0x1f, (byte) 0xf0, (byte) 0x03, (byte) 0x03,
            (byte) 0xd6, (byte) 0xe7, (byte) 0xfa, (byte) 0x05,
            (byte) 0xe5, (byte) 0x1c, (byte) 0xf0, (byte) 0x10,
            (byte) 0x01, (byte) 0xf6, (byte) 0x0e, (byte) 0xd4,
            (byte) 0x34, (byte) 0x06, (byte) 0xfe, (byte) 0xff,
            (byte) 0x09, (byte) 0x09
    };

    /**
     * Delegates to VGuardImpl's shared instance; the factory's state plays no part.
     */
    public static VGuardImpl getInstance(){
        return VGuardImpl.getInstance();
    }

    /**
     * Loads the native library and reports the result through the callbacks.
     * @param context
     * @param builder
     */
    public void getVGuard(final Context context, Builder builder) throws Exception {

        // The context and builder are each passed twice to the FactoryCallback constructor.
        FactoryCallback factoryCallback = new FactoryCallback(this, context, builder, context, builder);

        // Only exceptions raised while building the chain or starting the load are caught here;
        // they are reported and not rethrown. Failures that ReLinker sends to the listener go
        // through Callback.failure instead.
        try {
            ForwardingCallback forwardingCallback = new ForwardingCallback(this, context, builder, factoryCallback);
            LibraryLoader loader = new LibraryLoader(this, context, builder, context, forwardingCallback);
            // recursively() makes ReLinker also load the libraries this one depends on before
            // loading it.
            ReLinker.log(relinkLogger)
                    .recursively()
                    .loadLibrary
                    (context, decodeString(115, -encodedData[45], 141),
                            loader
                    );
        } catch (Exception e) {
            reportException(context, builder, e);
        }
    }

    /**
     * Loads the native libraries and returns the VGuard instance.
     * @deprecated Use getVGuard(Context, Builder).
     * @param context
     */
    @Deprecated
    public VGuard getVGuard(Context context) throws Exception {
        // The two libraries load in this order without recursive dependency loading; if either
        // fails, VGuardImpl.create is never reached.
        try {
            ReLinker.log(relinkLogger).loadLibrary(context, decodeString(115, -encodedData[45], 141));
            ReLinker.log(relinkLogger).loadLibrary(context, decodeString(121, 49, 152));
        } catch (Exception e) {
            // The builder is null here, so only a context that implements VGExceptionHandler
            // receives the report, and a VGException is then thrown to the caller.
            reportAndThrow(context, null, e, true);
        }
        return VGuardImpl.create(context);
    }

    /**
     * Base for ReLinker load listeners: success does nothing and failure reports the error, and
     * subclasses can override either one.
     */
    public abstract class Callback implements ReLinker.LoadListener {
        public Context context;
        public Builder builder;
        public VGuardFactory factory = VGuardFactory.this;

        /**
         * The marker byte is ignored; this constructor behaves exactly like the two-argument one.
         */
        public Callback(Context context, Builder builder, byte marker) {
            this(context, builder);
        }

        public Callback(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        @Override
        public void failure(Throwable thrown) {
            try {
                // The flag passed is false, so no VGException is thrown; the catch exists because
                // reportFailure declares Exception.
                VGuardFactory.reportFailure(factory, context, builder, thrown, false);
            } catch (Exception innerException) {
                innerException.printStackTrace();
            }
        }

        @Override
        public void success() {
        }
    }

    /**
     * Works as a probe: creating VosHolder2 and reading the troubleshooting id must both succeed,
     * and the id itself is discarded.
     */
    private boolean checkTroubleshootingId(Context context, Builder builder) {
        try {
            VosHolder2 vosHolder2 = new VosHolder2(context);
            vosHolder2.vos.getTroubleshootingId();
            return true;
        } catch (Exception e) {
            reportException(context, builder, e);
            return false;
        }
    }

}
