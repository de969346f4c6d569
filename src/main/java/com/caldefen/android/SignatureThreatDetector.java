/*
 * Reports a threat when an installed app whose package name contains a decoded substring has a
 * first signing certificate matching neither of two decoded expected values. scan runs this check
 * and, on a hit, passes one decoded string to ThreatInfo.parseJson. Every text value comes from
 * decodeString, which rebuilds strings from the shared byte table EMPTY_BYTES, and several decoder
 * arguments are also read from that table.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SignatureThreatDetector implements ThreatScanner {
    public static final byte[] EMPTY_BYTES = {};
    public final PackageManager packageManager;

    public SignatureThreatDetector(Context context) {
        this.packageManager = context.getPackageManager();
    }

    private boolean hasMismatchedSignature() {
        int i;
        // Flag 128 is PackageManager.GET_META_DATA.
        List<ApplicationInfo> installedApplications = this.packageManager.getInstalledApplications(128);
        ArrayList arrayList = new ArrayList();
        // Only apps whose package name contains the decoded substring go on to the signature
        // check.
        for (ApplicationInfo next : installedApplications) {
            if (next.packageName.contains(decodeString(1806, 3659, EMPTY_BYTES[29]).intern())) {
                arrayList.add(next);
            }
        }
        if (!arrayList.isEmpty()) {
            Iterator<ApplicationInfo> it = arrayList.iterator();
            while (it.hasNext()) {
                ApplicationInfo next2 = it.next();
                try {
                    // Only the first signature is compared, in its character-string form.
                    String charsString = this.packageManager.getPackageInfo(next2.packageName, PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
                    byte[] bArr = EMPTY_BYTES;
                    int i2 = bArr[19] - 1;
                    int i3 = i2 | 3622;
                    // A signature matching neither expected value counts as a threat
                    if (!decodeString(i2, i3, bArr[42]).intern().equals(charsString)) {
                        i = bArr[29];
                        if (!decodeString(i, i | 1827, bArr[42]).intern().equals(charsString)) {
                            return true;
                        }
                    }
                } catch (PackageManager.NameNotFoundException unused) {
                    // A package that cannot be found is skipped and never counted as a threat.
                    byte[] bArr2 = EMPTY_BYTES;
                    decodeString(1815, bArr2[29], bArr2[37]).intern();
                    byte[] bArr3 = EMPTY_BYTES;
                    decodeString(1815, bArr3[29], bArr3[37]).intern();
                }
            }
        }
        // Reached when there are no candidates or every candidate matched an expected value.
        return false;
    }

    // Builds a string from the byte table, starting at an offset derived from the arguments
    public static String decodeString(int i, int i2, int i3) {
        // Output length is 1828 - i; the first byte is 99 - 16 * i3, and each later byte is the
        // previous byte minus the next table entry plus 3.
        int i4 = 1828 - i;
        int i5 = 99 - (i3 * 16);
        byte[] bArr = EMPTY_BYTES;
        int i6 = 3662 - i2;
        byte[] bArr2 = new byte[i4];
        int i7 = -1;
        while (true) {
            i7++;
            bArr2[i7] = (byte) i5;
            int i8 = i6 + 1;
            // The byte is written before the end test, so i = 1827 yields one character and reads
            // no table entry.
            if (i7 == i4 - 1) {
                // Hibyte 0 maps each byte to one char.
                return new String(bArr2, 0);
            }
            i5 = (i5 - bArr[i8]) + 3;
            i6 = i8;
        }
    }

    @Override
    public final List scan() {
        ArrayList arrayList = new ArrayList();
        if (hasMismatchedSignature()) {
            byte[] bArr = EMPTY_BYTES;
            // At most one entry is added, because the check stops at the first mismatch.
            arrayList.add(ThreatInfo.parseJson(decodeString(1815, bArr[29], bArr[37]).intern()));
        }
        return arrayList;
    }
}
