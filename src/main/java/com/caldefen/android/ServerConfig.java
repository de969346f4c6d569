/*
 * Turns configuration JSON into a ServerConfig and publishes its values through static fields of
 * AppContext. parseConfig reads an array of entries and lowercases each entry's host. Where the
 * host parses as a URL, only its host part is kept. Each entry's second string is collected into a
 * list under its host in a fresh Hashtable. The method then copies required fields, which throw if
 * missing, and optional fields guarded by has(). Every key is produced by decode(), and intern()
 * makes equal stored values share one instance.
 */
package com.caldefen.android;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed server configuration JSON.
 * Holds the host-endpoint map and copies the configured values into AppContext.
 */
public final class ServerConfig extends JSONObject {

    /**
     * JSONObject(String) throws JSONException on malformed text, so no ServerConfig exists for bad
     * input.
     */
    public ServerConfig(String json) throws JSONException {
        super(json);
    }

    // Rebuilds a string from the encoded table, starting at the given offset
    public static String decode(int offset, int size, int start) {
        // The output has size + 4 bytes, and the first byte is start + 32. Reading begins at index
        // 681 - offset, and each later byte adds that entry minus 2. For example, size 0 gives 4
        // bytes and reads three consecutive entries.
        int length = size + 4;
        int value = start + 32;
        int index = 681 - offset;
        byte[] table = DATA;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0).intern();
            }
            byte step = table[index];
            index++;
            value = value + step - 2;
            pos = next;
        }
    }

    // Encoded string table and seed used by decode()
    public static final byte[] DATA = {};
    public static int seed = 145;

    // Host -> list of endpoint entries, rebuilt on every parse
    public static Hashtable hostEndpoints;

    public static ServerConfig parseConfig(String rawJson) throws JSONException {
        final ServerConfig config = new ServerConfig(rawJson);
        final JSONArray networkArray = config.getJSONArray(decode(232, DATA[31], DATA[31] | 0x53));
        // A new table replaces the old one on every parse. AppContext.hostAllowList is assigned
        // only after the loop, so a JSONException thrown inside the loop leaves AppContext still
        // pointing at the previous table.
        hostEndpoints = new Hashtable();
        for (int i = 0; i < networkArray.length(); i++) {
            JSONObject json = networkArray.getJSONObject(i);
            // Locale.ENGLISH keeps the lowercasing free of locale-specific rules, such as the
            // Turkish dotless i.
            String entryHost = json.getString(decode(582, DATA[31], DATA[248])).toLowerCase(Locale.ENGLISH).intern();
            try {
                decode(256, DATA[0], -DATA[267]);
                decode(277, DATA[78], DATA[159]);
                decode(256, DATA[0], -DATA[267]);
                decode(206, DATA[35], DATA[4]);
                URL url;
                // A host that already starts with the decoded prefix is parsed as it is; otherwise
                // the prefix is put in front so a bare name can still form a URL.
                if (entryHost.startsWith(decode(229, DATA[108], DATA[248]))) {
                    url = new URL(entryHost);
                } else {
                    url = new URL(decode(229, DATA[108], DATA[248]) + entryHost);
                }
                decode(256, DATA[0], -DATA[267]);
                decode(388, DATA[66], DATA[248]);
                url.getHost();
                decode(256, DATA[0], -DATA[267]);
                decode(190, DATA[66], -DATA[522]);
                url.getPort();
                decode(256, DATA[0], -DATA[267]);
                decode(335, DATA[72], DATA[154] - 1);
                url.getDefaultPort();
                decode(256, DATA[0], -DATA[267]);
                decode(250, DATA[70], -DATA[522]);
                url.getProtocol();
                decode(256, DATA[0], -DATA[267]);
                decode(seed | 0x128, DATA[66], DATA[154]);
                url.toExternalForm();
                decode(256, DATA[0], -DATA[267]);
                decode(277, DATA[78], DATA[159]);
                // Only the host part is kept, so entries that differ only in scheme, port or path
                // end up under one key.
                entryHost = url.getHost().intern();
            } catch (MalformedURLException e) {
                // When URL parsing fails, entryHost stays the lowercased raw string.
                decode(256, DATA[0], -DATA[267]);
                decode(256, DATA[0], -DATA[267]);
            }
            // The first entry for a host creates its list, and later duplicates are appended in
            // array order; a missing value key throws JSONException and ends the parse.
            if (hostEndpoints.containsKey(entryHost)) {
                decode(256, DATA[0], -DATA[267]);
                decode(541, DATA[15], DATA[600]);
                ((List) hostEndpoints.get(entryHost)).add(json.getString(decode(579, DATA[5], DATA[223])).intern());
                decode(256, DATA[0], -DATA[267]);
                decode(98, DATA[68], DATA[193]);
                decode(163, DATA[11], DATA[68]);
            } else {
                decode(256, DATA[0], -DATA[267]);
                decode(464, DATA[15], DATA[600]);
                ArrayList arrayList = new ArrayList();
                arrayList.add(json.getString(decode(579, DATA[5], DATA[223])).intern());
                decode(256, DATA[0], -DATA[267]);
                decode(98, DATA[68], DATA[193]);
                decode(163, DATA[11], DATA[68]);
                hostEndpoints.put(entryHost, arrayList);
                decode(256, DATA[0], -DATA[267]);
                decode(DATA[31], DATA[108], -DATA[267]);
                decode(677, DATA[6], DATA[31]);
            }
        }
        // AppContext gets the same table object, not a copy, so it sees any later changes to
        // hostEndpoints.
        AppContext.hostAllowList = hostEndpoints;
        // isNull is true for both a missing key and an explicit JSON null; in either case appId
        // keeps its previous value.
        if (!config.isNull(decode(615, DATA[10], DATA[146]))) {
            AppContext.appId = config.getString(decode(615, DATA[10], DATA[146])).intern();
            decode(256, DATA[0], -DATA[267]);
            decode(DATA[248], DATA[648], DATA[154] - 1);
            String appId = AppContext.appId;
        }
        // Each getString throws JSONException when its key is absent. The method then stops at the
        // first missing required field: AppContext fields already written stay updated and later
        // ones keep their old values.
        AppContext.primaryUrl = config.getString(decode(176, DATA[159], -DATA[8])).intern();
        AppContext.updateUrl = config.getString(decode(202, DATA[68], -DATA[8])).intern();
        AppContext.statusUrl = config.getString(decode(494, DATA[5], -DATA[8])).intern();
        AppContext.reportUrl = config.getString(decode(607, DATA[6], -DATA[8])).intern();
        AppContext.gatewayUrl = config.getString(decode(313, DATA[35], -DATA[633])).intern();
        AppContext.hostUrl = config.getString(decode(666, DATA[0], -DATA[633])).intern();
        AppContext.fallbackUrl = config.getString(decode(427, DATA[0], -DATA[633])).intern();
        AppContext.signKey = config.getString(decode(569, DATA[257], -DATA[8])).intern();
        AppContext.tokenUrl = config.getString(decode(518, DATA[32], -DATA[8])).intern();
        AppContext.apiUrl = config.getString(decode(DATA[70], DATA[13], -DATA[8])).intern();
        AppContext.verifyUrl = config.getString(decode(596, DATA[66], -DATA[8])).intern();
        AppContext.certPath = config.getString(decode(309, DATA[78], DATA[618] - 1)).intern();
        AppContext.deviceId = config.getString(decode(660, DATA[387], DATA[618] - 1)).intern();
        AppContext.encryptKey = config.getString(decode(126, DATA[6], DATA[618] - 1)).intern();
        AppContext.guidKey = config.getString(decode(374, DATA[77], DATA[618] - 1)).intern();
        AppContext.hashKey = config.getString(decode(158, DATA[66], DATA[618] - 1)).intern();
        AppContext.jsonKey = config.getString(decode(268, DATA[68], DATA[618] - 1)).intern();
        AppContext.keyId = config.getString(decode(115, DATA[155], DATA[618] - 1)).intern();
        AppContext.licenseKey = config.getString(decode(DATA[77], DATA[10], DATA[618] - 1)).intern();
        AppContext.inputKey = config.getString(decode(222, DATA[20], DATA[618] - 1)).intern();
        AppContext.messageKey = config.getString(decode(630, DATA[13], DATA[618] - 1)).intern();
        AppContext.nonceKey = config.getString(decode(348, DATA[159], DATA[618] - 1)).intern();
        // For optional keys that are absent, the previous AppContext value is left unchanged.
        if (config.has(decode(408, DATA[181], DATA[618] - 1))) {
            AppContext.optKeyA = config.getString(decode(408, DATA[181], DATA[618] - 1)).intern();
        }
        if (config.has(decode(484, DATA[181], DATA[181] << 2))) {
            AppContext.optKeyB = config.getString(decode(484, DATA[181], DATA[181] << 2)).intern();
        }
        if (config.has(decode(seed - 1, DATA[70], DATA[618]))) {
            AppContext.optKeyC = config.getString(decode(seed - 1, DATA[70], DATA[618])).intern();
        }
        // enabledFlag is reset to false on every parse, whatever the input contains, unlike the
        // guarded fields around it.
        AppContext.enabledFlag = false;
        if (config.has(decode(300, DATA[15], DATA[15] | 0x42))) {
            // getBoolean throws JSONException when the value cannot be read as a boolean, which
            // ends the parse at this point.
            AppContext.boolFlagA = config.getBoolean(decode(300, DATA[15], DATA[15] | 0x42));
        }
        if (config.has(decode(421, DATA[159], DATA[353] + 1))) {
            AppContext.boolFlagB = config.getBoolean(decode(421, DATA[159], DATA[353] + 1));
        }
        if (config.has(decode(DATA[302] - 1, DATA[66], DATA[618] - 1))) {
            AppContext.fileKey = config.getString(decode(DATA[302] - 1, DATA[66], DATA[618] - 1)).intern();
        }
        // The returned object is a JSONObject, so callers can still read fields that were not
        // copied into AppContext.
        return config;
    }
}
