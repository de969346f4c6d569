/*
 * Declares native probes for su files, VNC/SSH/Telnet services, SUID/SGID files, ports in use and
 * dex optimisation, all implemented in native code.
 */
package com.caldefen.android.internal.vguard.engine;

import android.content.Context;

public class NativeThreatsChecker {
    public native boolean checkForSuFilesNative(Object[] paths, int count);

    public native byte[] checkForVncSshTelnet();

    public native int dexOptFunction(String dexPath, String outputPath);

    public native String[] findSuidSgidFiles();

    public native String listPortUsing(Context context);
}
