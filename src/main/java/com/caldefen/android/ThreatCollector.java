/*
 * Builds six scanners from one Context and native checker, runs them in sequence and joins their
 * findings into one list. Before the first scan and after each later stage, it writes a progress
 * entry to AppContext.databaseHandler under AppContext.statusKey, so the log shows how far a run
 * got. Two scans are conditional. PortScanner runs only below API level 22, and
 * ApkIntegrityScanner only when a system property's leading digit is under 2. A skipped scan also
 * skips its progress entry.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Build;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;
import com.caldefen.android.internal.vguard.engine.checks.FuncPtrCheck;
import com.caldefen.android.internal.vguard.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs native, memory, device-admin, duplicate-entry and APK scans in a fixed order, recording
 * progress under AppContext.statusKey.
 */
public final class ThreatCollector implements ThreatScanner {

    /**
     * The field names do not match the scanner types they hold, so the scan order below is
     * described by type.
     */
    public SuidSgidThreatDetector memoryChecks;
    public FuncPtrCheck funcPtrCheck;
    public PortScanner emulatorChecks;
    public DeviceAdminScanner systemPropertyChecks;
    public DuplicateEntryScanner rootChecks;
    public ApkIntegrityScanner debugChecks;

    public static final byte[] encodedStrings = {34, -103, 30, 13, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -38, -31, 7, 2, 1, -7, 44, -31, -15, 15, 8, 0, 38, -33, -7, 6, -3, 45, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 54, 28, -81, 1, 21, -15, 0, 17, 3, 70, -74, 9, -15, 19, -5, 78, -17, 21, -65, -3, 5, 4, -6, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -49, 0, 20, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -32, -40, -7, 18, 5, -11, -7, 45, -18, -16, 1, 17, -11, 41, -24, -18, 54, -49, 10, 6, -1, 8, -9, 51, -35, 5, 4, -6, 77, -66, -9, 3, 11, -23, -15, 19, -5, 78, -17, 21, -66, -15, 5, 19, -17, 13, -4, 3, 53, 29, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -36, -45, 9, 13, 21, -34, 4, 49, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -31, -45, 2, 35, -19, 1, -17, 55, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -46, -29, -1, 0, 3, 50, -35, 5, 4, -6, 77, -66, -9, 3, 11};


    /**
     * The native checker is shared by SuidSgidThreatDetector, PortScanner and ApkIntegrityScanner.
     * The other three scanners take only the Context or nothing.
     */
    public ThreatCollector(Context context, NativeThreatsChecker nativeHandler) {
        this.memoryChecks = new SuidSgidThreatDetector(nativeHandler);
        this.funcPtrCheck = new FuncPtrCheck();
        this.emulatorChecks = new PortScanner(context, nativeHandler);
        this.systemPropertyChecks = new DeviceAdminScanner(context);
        this.rootChecks = new DuplicateEntryScanner(context);
        this.debugChecks = new ApkIntegrityScanner(context, nativeHandler);
    }

    // Rebuilds an obfuscated string from the delta-encoded byte table.
    public static String decodeString(int keyModifier, int offset, int lengthQuery) {
        // Here offset sets the output size (offset + 18 bytes) and lengthQuery sets the start
        // index (lengthQuery + 4). For example, offset 2 with lengthQuery 154 yields 20 bytes,
        // read from index 158 upward.
        int buffer = 4 + lengthQuery, dataOffset = offset + 18;
        byte[] data = encodedStrings, outputBuffer = new byte[dataOffset];
        dataOffset--;
        // The first byte is 115 minus 39 times keyModifier, so keyModifier 1 starts at 76. Each
        // later byte adds 2 to the previous one and subtracts the current table entry.
        int key = 115 - 39 * keyModifier, stringIndex = -1;
        for (; ; ) {
            stringIndex++;
            outputBuffer[stringIndex] = (byte) key;
            if (stringIndex == dataOffset)
                break;
            key = 2 + (key - data[buffer]);
            buffer++;
        }
        return new String(outputBuffer, 0).intern();
    }

    @Override
    public final List scan() {
        // The arguments are themselves read from encodedStrings, so editing the table changes both
        // the label data and the parameters that select it.
        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[28], encodedStrings[9], -encodedStrings[109]), true);
        // Receives each scanner's results in call order, so SuidSgidThreatDetector findings come
        // first and ApkIntegrityScanner findings last.
        ArrayList checkedTargets = new ArrayList();
        checkedTargets.addAll(memoryChecks.scan());
        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[28], encodedStrings[27], -encodedStrings[40]), true);
        checkedTargets.addAll(funcPtrCheck.scan());
        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[28], encodedStrings[3], 154), true);
        // On API 22 and later, both this scan and its progress entry are skipped.
        if (Build.VERSION.SDK_INT < 22) {
            checkedTargets.addAll(emulatorChecks.scan());
            AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[28], encodedStrings[43], 214), true);
        }
        checkedTargets.addAll(systemPropertyChecks.scan());
        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[28], -encodedStrings[141], encodedStrings[28]), true);
        checkedTargets.addAll(rootChecks.scan());
        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[28], encodedStrings[157], 91), true);
        byte[] sharedStrings = Utility.encodedStrings;
        // The property name is built from three fixed positions in Utility's table.
        // System.getProperty must return a non-empty value here, or charAt throws.
        int indexA = sharedStrings[10], indexB = sharedStrings[813] - 1, indexC = sharedStrings[1306] + 1;
        // Reads the first digit of a system property; the check runs only when it is below 2.
        boolean p = Character.getNumericValue(System.getProperty(Utility.decodeString(indexA, indexB, indexC)).charAt(0)) >= 2;
        // Character.getNumericValue returns -1 for a non-digit first character, which also counts
        // as below 2 and lets the APK scan run.
        if (!p) {
            checkedTargets.addAll(debugChecks.scan());
            AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[28], encodedStrings[3], 184), true);
        }
        decodeString(encodedStrings[21], encodedStrings[28], encodedStrings[28] | 137);
        return checkedTargets;

    }
}
