/*
 * Turns a native listing of port usage into ThreatInfo entries. The listing is split into lines,
 * and each non-blank line into exactly three fields; the middle field is the remote host. That
 * host is compared with fixed decoded values. One set of hosts gets its own threat name. Every
 * other host gets a second name, except three values that are dropped while the Wi-Fi access point
 * is enabled. primaryHost and secondaryHost are read from AppContext.config in the constructor and
 * used in every entry.
 */
package com.caldefen.android;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PortScanner implements ThreatScanner {

    public static final byte[] ENCODED = {84, -125, 59, -26, -16, -2, 13, -78, 76, -7, 17, -17, 7, -76, 19, 7, -26, 48, 31, 3,
            2, -1, -48, 37, -3, -2, 8, 0, 1, -9, -1, 3, 2, -1, -57, -26, 0, 0, 0, 0, 0, 1, -2, -14, -3, 3, -2, 0, 0, 4,
            -9, 0, 4, -9, 1, 0, 1, 1, -5, 0, 0, -9, 0, 8, -25, -19, 48, 31, 3, 2, -1, -83, 67, 5, -3, -2, 8, -75, 68,
            17, -3, -17, 19, -11, 6, -1, -51, -27, -12, 10, -13, -4, 19, -21, 10, 5, -8, 9, -2, 15, -29, 18, -3, 3, -40,
            47, -29, 33, -19, 19, -15, 7, 5, -1, -3, -1, 5, -84, 69, 9, -13, 1, 10, -7, -1, -42, -26, 82, -3, 0, 5, -84,
            79, 8, -9, -9, -1, -68, 80, -1, 3, 2, -84, 22, 1, -23, 73, 5, -78, 85, -2, -14, -1, -67, -1, 46, 33, 5, -84,
            70, 6, -11, 6, 0, 2, 5, -7, -71, 65, 18, -83, 85, -7, 9, -22, 13, 6, -15, -1, -68, 80, -1, 3, 2, -1, 31, 3,
            2, -1, -48, 37, -3, -2, 8, 7, -8, -77, 80, 2, -3, -12, 2, 14, 0, -57, -26, -12, 10, -13, -4, 19, -21, 15,
            -13, 12, -8, -1, 3, 1, 0, 0, 3, -8, 0, 3, -8, 1};
    public static int seed = 119;

    public final NativeThreatsChecker threatsChecker;
    public final Context context;
    /**
     * Both hosts stay null if the config lookup fails; concatenating a null String then inserts
     * the text "null" into the details.
     */
    public String primaryHost;
    public String secondaryHost;

    public PortScanner(Context context, NativeThreatsChecker threatsChecker) {
        this.threatsChecker = threatsChecker;
        this.context = context;

        try {
            JSONObject suspiciousIpsJson = AppContext.config.getJSONObject(decode(ENCODED[168], seed & 0xaf, 180));
            this.primaryHost = suspiciousIpsJson.getString(decode(seed & 0x1c0, ENCODED[19], 201));
            this.secondaryHost = suspiciousIpsJson.getString(decode(seed & 0x1c0, ENCODED[19], -ENCODED[71]));
        } catch (JSONException e) {
            decode(ENCODED[168], seed & 0xaf, 180);
            decode(ENCODED[168], seed & 0xaf, 180);
        }
    }

    // Decodes an obfuscated string from ENCODED.
    public static String decode(int offset, int value, int start) {
        int count = 75 - offset;
        byte[] data = ENCODED;
        int index = start + 4;
        int current = 119 - value;
        byte[] out = new byte[count];
        int pos = -1;
        int last = count - 1;
        while (true) {
            pos++;
            index++;
            out[pos] = (byte) current;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            current += data[index];
        }
    }

    /**
     * Calls a no-argument method on WifiManager by reflection and returns true only when the
     * Integer it returns equals 13. Each of the four caught reflection exceptions yields false.
     */
    private boolean isWifiApEnabled() {

        int wifiState;

        try {
            byte serviceKey = ENCODED[27];
            WifiManager wifiManager = (WifiManager) this.context.getSystemService(decode(-ENCODED[167], serviceKey, serviceKey | 0x26));

            Method stateMethod;

            int methodKey = -ENCODED[4];
            stateMethod = wifiManager.getClass().getDeclaredMethod(decode(61, methodKey, methodKey | 0x4d));
            // setAccessible lets the call go through even if the method is not public.
            stateMethod.setAccessible(true);
            wifiState = (Integer) stateMethod.invoke(wifiManager, (Object[]) null);
        } catch (NoSuchMethodException e) {
            decode(ENCODED[168], seed & 0xaf, 180);
            decode(ENCODED[168], seed & 0xaf, 180);
            return false;
        } catch (IllegalAccessException e) {
            decode(ENCODED[168], seed & 0xaf, 180);
            decode(ENCODED[168], seed & 0xaf, 180);
            return false;
        } catch (IllegalArgumentException e) {
            decode(ENCODED[168], seed & 0xaf, 180);
            decode(ENCODED[168], seed & 0xaf, 180);
            return false;
        } catch (InvocationTargetException e) {
            decode(ENCODED[168], seed & 0xaf, 180);
            decode(ENCODED[168], seed & 0xaf, 180);
            return false;
        }

        return wifiState == 13;
    }

    @Override
    public final List scan() {
        // The access point state is read once, before the listing is fetched, and reused for every
        // line.
        boolean apEnabled = this.isWifiApEnabled();
        AppContext.databaseHandler.log(AppContext.logTag, decode(-ENCODED[86], ENCODED[49], ENCODED[21]), true);
        ArrayList<ThreatInfo> threatsList = new ArrayList();

        String result = this.threatsChecker.listPortUsing(this.context);

        // A null listing ends the scan with an empty list.
        if (result == null) {
            return (List) threatsList;
        }

        decode(ENCODED[168], seed & 0xaf, 180);
        decode(ENCODED[78], ENCODED[12], -ENCODED[64]);
        int separatorKey = seed & 0xbf;
        // String.split treats the decoded separator as a regular expression.
        String[] resultLines = result.split(decode(ENCODED[146] + 1, separatorKey, separatorKey - 5));

        decode(ENCODED[168], seed & 0xaf, 180);
        byte lineKey = ENCODED[97];
        decode(62, lineKey, lineKey | 0xb4);
        int resultCount = resultLines.length;

        for (String line : resultLines) {
            decode(ENCODED[168], seed & 0xaf, 180);
            String normalizedLine = line.trim();

            // Lines that are blank after trimming are skipped.
            if (normalizedLine.length() <= 0) {
                continue;
            }

            String[] lineSegments = normalizedLine.split(decode(ENCODED[146] + 1, 61, 44));
            // A line whose split does not give exactly three fields is ignored; field 0 and field
            // 2 go into the details text around the host.
            if (lineSegments.length != 3) {
                continue;
            }

            String remoteHost = lineSegments[1];

            // Nine fixed host values share one threat name; the details combine secondaryHost, the
            // host, and the other two fields with decoded separators.
            if (decode(-ENCODED[167], 63, ENCODED[18]).equals(remoteHost)
                    || decode(-ENCODED[167], 63, 34).equals(remoteHost)
                    || decode(-ENCODED[167], 63, ENCODED[143]).equals(remoteHost)
                    || decode(-ENCODED[167], 63, 213).equals(remoteHost)
                    || decode(-ENCODED[167], 62, 56).equals(remoteHost)
                    || decode(-ENCODED[167], -ENCODED[167] - 5, 44).equals(remoteHost)
                    || decode(-ENCODED[167], -ENCODED[167] - 5, ENCODED[105]).equals(remoteHost)
                    || decode(-ENCODED[167], -ENCODED[167] - 5, 216).equals(remoteHost)
                    || decode(-ENCODED[167], -ENCODED[167] - 5, (-ENCODED[167] - 5) | 0x99).equals(remoteHost)) {

                String threatName = decode(-ENCODED[167], -ENCODED[167] - 5, seed & 0xbd);
                ThreatInfo threatInfo = new ThreatInfo(threatName, this.primaryHost, this.secondaryHost
                        + remoteHost + decode(ENCODED[146] + 1, ENCODED[132], 41) + lineSegments[0]
                        + decode(ENCODED[146] + 1, -ENCODED[77], 44) + lineSegments[2] + decode(ENCODED[146] + 1, -ENCODED[7], 41));

                threatsList.add(threatInfo);
            } else if (decode(ENCODED[146], ENCODED[118], seed & 0xba).equals(remoteHost)
                    || decode(ENCODED[146], ENCODED[118], -ENCODED[86]).equals(remoteHost)) {

                String threatName = decode(-ENCODED[167], ENCODED[118], 41);
                ThreatInfo threatInfo = new ThreatInfo(threatName, this.primaryHost, this.secondaryHost
                        + remoteHost + decode(ENCODED[146] + 1, ENCODED[132], 41) + lineSegments[0]
                        + decode(ENCODED[146] + 1, -ENCODED[77], 44) + lineSegments[2] + decode(ENCODED[146] + 1, -ENCODED[7], 41));

                threatsList.add(threatInfo);
            } else {
                String threatName = decode(-ENCODED[167], ENCODED[118], 41);
                // These three hosts are skipped only while the access point is enabled; otherwise
                // they fall through and are reported like any other host.
                if (decode(ENCODED[146], ENCODED[168], seed & 0xbc).equals(remoteHost)
                        || decode(ENCODED[146], seed & 0x1ca, ENCODED[23]).equals(remoteHost)
                        || decode(ENCODED[146] - 1, seed & 0x1ca, (seed & 0x1ca) | 0x91).equals(remoteHost)) {

                    // these entries are skipped while the access point is enabled
                    if (apEnabled) {

                        decode(ENCODED[168], seed & 0xaf, 180);
                        decode(ENCODED[27], ENCODED[99], 106);
                        continue;
                    }
                }

                // Any host not matched above is reported under the same name as the two-host
                // group.
                ThreatInfo threatInfo = new ThreatInfo(threatName, this.primaryHost, this.secondaryHost
                        + remoteHost + decode(ENCODED[146] + 1, ENCODED[132], 41) + lineSegments[0]
                        + decode(ENCODED[146] + 1, -ENCODED[77], 44) + lineSegments[2] + decode(ENCODED[146] + 1, -ENCODED[7], 41));

                threatsList.add(threatInfo);
            }
        }

        decode(seed & 0xba, 43, ENCODED[2]);

        return (List) threatsList;
    }
}
