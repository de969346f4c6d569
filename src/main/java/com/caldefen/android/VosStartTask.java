/*
 * Starts the VOS runtime for a VGuardImpl with the given data and publishes the outcome. It calls
 * startVOS with the owner's config bytes, retry and failure counters and key, using an overload
 * with two extra size arguments when the memory configuration is HIGH. The crypto mode then
 * decides how the returned key is stored. A negative result becomes a reported VGException and a
 * log line, while a non-negative one applies the builder's networking flag. Either way, the result
 * is broadcast in an Intent and passed to logStartup.
 */
package com.caldefen.android;

import android.content.Intent;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.MemoryConfiguration;
import com.caldefen.android.vguard.VGException;

import vkey.android.vos.VosWrapper;

public final class VosStartTask implements Runnable {
    public byte[] data;
    public VGuardImpl owner;

    public VosStartTask(VGuardImpl vGuardImpl, byte[] data) {
        this.owner = vGuardImpl;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(-VosStartTask.decodeTable[132], -VosStartTask.decodeTable[132], 269), false);
            // Wrapping the key in a one-element array lets startVOS place a different array in
            // slot 0. Everything after the call reads keyHolder[0], not getKeyBytes.
            byte[][] keyHolder = new byte[][]{VGuardImpl.getKeyBytes(this.owner)};
            AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(-VosStartTask.decodeTable[24], VosStartTask.decodeTable[385], 203) + VGuardImpl.getMemoryConfig(this.owner).toString(), false);
            long result;
            // Only the HIGH configuration supplies the explicit arguments 16777216 (2^24) and
            // 1048576 (2^20); every other configuration takes the shorter overload.
            if (VGuardImpl.getMemoryConfig(this.owner) == MemoryConfiguration.HIGH) {
                AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(VosStartTask.decodeTable[498], VosStartTask.decodeTable[67], 177), false);
                result = VGuardImpl.getCelSource(this.owner).vos.startVOS(16777216, 1048576, this.data, VGuardImpl.getConfigBytes(this.owner), VGuardImpl.getRetryCounts(this.owner), VGuardImpl.getFailureCounts(this.owner), keyHolder);
            } else {
                AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(VosStartTask.decodeTable[498], VosStartTask.decodeTable[232], VosStartTask.decodeTable[232] | 0x1c8), false);
                result = VGuardImpl.getCelSource(this.owner).vos.startVOS(this.data, VGuardImpl.getConfigBytes(this.owner), VGuardImpl.getRetryCounts(this.owner), VGuardImpl.getFailureCounts(this.owner), keyHolder);
            }
            // These results are discarded; the calls only intern the decoded strings.
            VosStartTask.decodeString(VosStartTask.decodeTable[131], -VosStartTask.decodeTable[578], 294);
            VosStartTask.decodeString(-VosStartTask.decodeTable[446], VosStartTask.decodeTable[606], 370);
            VosStartTask.decodeString(VosStartTask.decodeTable[117], VosStartTask.decodeTable[243], 535);
            // The crypto mode comes from the VosWrapper instance for the static SDK context, not
            // from the owner.
            int cryptoMode = VosWrapper.getInstance(VGuardImpl.getContext()).getCryptoMode();
            AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(VosStartTask.decodeTable[373], VosStartTask.decodeTable[131], VosStartTask.decodeTable[131] | 0x154) + String.valueOf(cryptoMode), false);
            VosStartTask.decodeString(VosStartTask.decodeTable[373], VosStartTask.decodeTable[222], 573);
            VosStartTask.decodeString(VosStartTask.decodeTable[373], VosStartTask.decodeTable[131], VosStartTask.decodeTable[131] | 0x154);
            // Mode 1 keeps the whole returned key as key material. Any other mode stores a fresh
            // 16-byte zero array as key material and copies the first 16 bytes of the returned key
            // into the owner's response bytes. That path needs both arrays to be at least 16 bytes
            // long, or arraycopy throws.
            if (cryptoMode == 1) {
                VGuardImpl.setKeyMaterial(this.owner, keyHolder[0]);
                VosStartTask.decodeString(-VosStartTask.decodeTable[446], VosStartTask.decodeTable[606], 370);
                VosStartTask.decodeString(VosStartTask.decodeTable[117], VosStartTask.decodeTable[285], -VosStartTask.decodeTable[75]);
            } else {
                byte[] key = keyHolder[0];
                VGuardImpl.setKeyMaterial(this.owner, new byte[16]);
                System.arraycopy(key, 0, VGuardImpl.getResponseBytes(this.owner), 0, 16);
                VosStartTask.decodeString(-VosStartTask.decodeTable[446], VosStartTask.decodeTable[606], 370);
                VosStartTask.decodeString(VosStartTask.decodeTable[117], VosStartTask.decodeTable[95], VosStartTask.decodeTable[95] | 0x26d);
            }
            VosStartTask.decodeString(-VosStartTask.decodeTable[446], VosStartTask.decodeTable[606], 370);
            VosStartTask.decodeString(VosStartTask.decodeTable[45], -VosStartTask.decodeTable[215], VosStartTask.seed | 0x149);
            new String(Utility.encodeHex(VGuardImpl.getResponseBytes(this.owner)));
            // A negative result marks a failed start. The builder's networking flag is applied
            // only when the result is non-negative and a builder is present.
            if (result < (long)0) {
                VosStartTask.decodeString(-VosStartTask.decodeTable[446], VosStartTask.decodeTable[606], 370);
                VosStartTask.decodeString(-VosStartTask.decodeTable[446], VosStartTask.decodeTable[498], 400);
                AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(VosStartTask.decodeTable[498], VosStartTask.decodeTable[372], 568) + result + VosStartTask.decodeString(VosStartTask.decodeTable[232], VosStartTask.decodeTable[194], 601), false);
                VosStartTask.decodeString(-VosStartTask.decodeTable[446], VosStartTask.decodeTable[606], 370);
                int configLength = VosStartTask.decodeTable[131] + 1;
                VosStartTask.decodeString(58, configLength, configLength | 0x50);
                new String(Utility.encodeHex(VGuardImpl.getConfigBytes(this.owner)));
                VosStartTask.decodeString(-VosStartTask.decodeTable[446], VosStartTask.decodeTable[606], 370);
                VosStartTask.decodeString(58, -VosStartTask.decodeTable[446], -VosStartTask.decodeTable[266]);
                int retryCount = VGuardImpl.getRetryCounts(this.owner)[0];
                VosStartTask.decodeString(-VosStartTask.decodeTable[446], VosStartTask.decodeTable[606], 370);
                VosStartTask.decodeString(58, VosStartTask.decodeTable[243], 519);
                int failureCount = VGuardImpl.getFailureCounts(this.owner)[0];
                // Codes -8, -1005, -1006, -1007 and -1008 each get their own decoded exception
                // message and a log line. Any other negative code uses its decimal text as the
                // message, so -3 becomes "-3", and writes no log line.
                if (result == -8) {
                    VGuardImpl.reportException(this.owner, new VGException(VosStartTask.decodeString(VosStartTask.decodeTable[48], -VosStartTask.decodeTable[46], 355)));
                    AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(-VosStartTask.decodeTable[446], -VosStartTask.decodeTable[134], VosStartTask.decodeTable[82]), false);
                } else if (result == -1005) {
                    VGuardImpl.reportException(this.owner, new VGException(VosStartTask.decodeString(VosStartTask.decodeTable[48], -VosStartTask.decodeTable[46], 347)));
                    AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(VosStartTask.decodeTable[498], -VosStartTask.decodeTable[6], 339), false);
                } else if (result == -1006) {
                    VGuardImpl.reportException(this.owner, new VGException(VosStartTask.decodeString(VosStartTask.decodeTable[48], -VosStartTask.decodeTable[46], 351)));
                    AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(VosStartTask.decodeTable[498], VosStartTask.decodeTable[55], 245), false);
                } else if (result == -1007) {
                    VGuardImpl.reportException(this.owner, new VGException(VosStartTask.decodeString(VosStartTask.decodeTable[48], -VosStartTask.decodeTable[46], 298)));
                    AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(VosStartTask.decodeTable[498], VosStartTask.decodeTable[272], VosStartTask.seed | 0x165), false);
                } else if (result == -1008) {
                    VGuardImpl.reportException(this.owner, new VGException(VosStartTask.decodeString(VosStartTask.decodeTable[48], -VosStartTask.decodeTable[46], 343)));
                    AppContext.databaseHandler.log(VGuardImpl.getClientId(), VosStartTask.decodeString(VosStartTask.decodeTable[498], VosStartTask.decodeTable[373], 112), false);
                } else {
                    VGuardImpl.reportException(this.owner, new VGException(result + ""));
                }
            } else if (VGuardImpl.getBuilder() != null) {
                this.owner.allowsArbitraryNetworking(VGuardImpl.getBuilder().isAllowsArbitraryNetworking());
            }
            // This runs after both the failure and success branches. The Intent is stored on the
            // owner, then read back through getPendingIntent to add the result and to broadcast
            // it.
            VGuardImpl.storeIntent(this.owner, new Intent(VosStartTask.decodeString(VosStartTask.decodeTable[117], VosStartTask.decodeTable[272], 601)));
            // Since result is a long, putExtra stores it as a long extra.
            VGuardImpl.getPendingIntent(this.owner).putExtra(VosStartTask.decodeString(VosStartTask.decodeTable[117], VosStartTask.decodeTable[31], VosStartTask.decodeTable[232]), result);
            VGuardImpl.broadcastIntent(this.owner, VGuardImpl.getPendingIntent(this.owner));
            this.owner.logStartup(result);
        } catch (VGException vGException) {
            VGuardImpl.reportException(this.owner, vGException);
        }
    }

    // Decodes a string from the table and interns it.
    public static String decodeString(int valueBase, int lengthBase, int indexBase) {
        // The string has 57 - lengthBase bytes and starts at valueBase + 41. index begins at 642 -
        // indexBase and is increased before each use, so indexBase 370 first reads table[273].
        // Each later byte subtracts the entry plus 1.
        int length = 57 - lengthBase;
        int index = 642 - indexBase;
        int value = valueBase + 41;
        byte[] table = VosStartTask.decodeTable;
        byte[] bs = new byte[length];
        int pos = 0;
        while (true) {
            index++;
            int next = pos + 1;
            bs[pos] = (byte) value;
            if (next == length) {
                // Interning makes repeated decodes with the same arguments return one shared
                // instance.
                return new String(bs, 0).intern();
            }
            value = value - table[index] - 1;
            pos = next;
        }
    }

    /**
     * seed is a mutable static used in argument expressions such as seed | 0x149, so changing it
     * changes which strings are decoded.
     */
    public static final byte[] decodeTable = new byte[]{}; public static int seed = 146;
}
