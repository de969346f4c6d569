/*
 * Fills a text template from a list of NameValuePair entries and is shared as a lazily created
 * singleton. The constructor maps three names from the table to regex patterns. fillTemplate
 * replaces every match of a listed name's pattern with that pair's value, and remembers the last
 * pair whose name equals one key from the table. It then replaces each date placeholder with the
 * current time, and each placeholder of a second kind with that remembered pair's value parsed as
 * a date. formatDate formats with the placeholder's own pattern and falls back to a default
 * pattern when that pattern is blank or invalid.
 */
package com.caldefen.android;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class JsonSerializer {

    public static final byte[] encodedData = {};
    public static int mask = 189;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    public static volatile JsonSerializer instance = null;

    public final HashMap replacements;

    public JsonSerializer() {
        // Keys are pair names; values are regexes passed to replaceAll, so their metacharacters
        // matter.
        this.replacements = new HashMap();

        final byte f9 = encodedData[14];
        this.replacements.put(decodeString(105, f9, f9 | 21), decodeString(39, -encodedData[107], encodedData[20]));
        this.replacements.put(decodeString(mask -5, encodedData[14], encodedData[20]), decodeString(-encodedData[34], -encodedData[107], -encodedData[72]));
        this.replacements.put(decodeString(64, encodedData[14], -encodedData[17]), decodeString(encodedData[1] -1, -encodedData[107], -encodedData[48]));
    }

    // Rebuilds a string from the encoded byte table.
    public static String decodeString(final int n, final int n2, final int n3) {
        // The index starts at n + 4 and is pre-incremented, so the first entry read is n + 5.
        // Length is 31 - n3 and the first byte is n2 + 36; each later byte adds the table entry
        // plus 5.
        int n4 = n + 4;
        final byte[] encodedData = JsonSerializer.encodedData;
        int n5 = n2 + 36;
        final byte[] array = new byte[31 - n3];
        final int length = array.length;
        int n6 = 0;
        while (true) {
            ++n4;
            array[n6] = (byte)n5;
            final int n7 = n6 + 1;
            if (n6 == length - 1) {
                break;
            }
            n5 += encodedData[n4] + 5;
            n6 = n7;
        }
        return new String(array, 0).intern();
    }

    public static JsonSerializer getInstance() {
        if (JsonSerializer.instance == null) {
            synchronized (JsonSerializer.class) {
                if (JsonSerializer.instance == null) {
                    JsonSerializer.instance = new JsonSerializer();
                }
            }
        }
        return JsonSerializer.instance;
    }

    public final String fillTemplate(String inputStr, final ArrayList list) {
        // If several pairs carry the special name, the last one in the list wins.
        NameValuePair nameValuePair = null;
        if (inputStr != null) {
            for (final NameValuePair nameValuePair2 : (ArrayList<NameValuePair>) list) {
                final String name = nameValuePair2.getName();
                final byte[] encodedData = JsonSerializer.encodedData;
                if (decodeString(JsonSerializer.mask & 0x3C6, encodedData[14], -encodedData[48]).equals(name)) {
                    nameValuePair = nameValuePair2;
                }
                if (this.replacements.containsKey(name)) {
                    // quoteReplacement makes $ and \ in values literal; without it a value like
                    // "$1" would be read as a group reference.
                    inputStr = inputStr.replaceAll((String) this.replacements.get(name), Matcher.quoteReplacement(nameValuePair2.getValue()));
                }
            }
        }
        // Dates taken from the current time.
        final Matcher matcher = Pattern.compile(decodeString(JsonSerializer.mask & 0x3D3, -encodedData[107], encodedData[14])).matcher(inputStr);
        // group(2) holds the requested format. The matcher scans the original string, and each
        // replaceFirst replaces the leftmost remaining placeholder, so every occurrence found is
        // replaced once, in order.
        while (matcher.find()) {
            final String pattern = matcher.group(2);
            final Date date = new Date(System.currentTimeMillis());
            inputStr = inputStr.replaceFirst(decodeString(JsonSerializer.mask & 0x3D3, -encodedData[107], encodedData[14]), formatDate(pattern, decodeString(87, 85, encodedData[35]), date));
        }
        // Dates taken from the matching name-value pair.
        if (nameValuePair != null) {
            final Matcher matcher2 = Pattern.compile(decodeString(encodedData[40], -encodedData[107], encodedData[49])).matcher(inputStr);
            while (matcher2.find()) {
                final String pattern = matcher2.group(2);
                try {
                    // The same value is parsed each time, so if it fails once it fails for every
                    // placeholder of this kind and all of them stay unchanged.
                    final Date date = new SimpleDateFormat(decodeString(114, 85, encodedData[35]), Locale.ENGLISH).parse(nameValuePair.getValue());
                    inputStr = inputStr.replaceFirst(decodeString(encodedData[40], -encodedData[107], encodedData[49]), formatDate(pattern, decodeString(175, 85, 21), date));
                }
                catch (ParseException ex) {
                    final byte[] encodedData2 = JsonSerializer.encodedData;
                    final byte b = encodedData2[5];
                    // Both decoded strings are discarded.
                    decodeString(b, b - 3, -encodedData2[48]);
                    final byte b2 = encodedData2[5];
                    decodeString(b2, b2 - 3, -encodedData2[48]);
                }
            }
        }
        return inputStr.intern();
    }

    public static String formatDate(final String s, final String s2, final Date date) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(s2, Locale.ENGLISH);
        // trim makes a pattern of only spaces count as blank. An invalid pattern such as "qq",
        // where q is not a format letter, makes applyPattern throw, and the default is used
        // instead.
        if (!"".equals(s.trim())) {
            try {
                simpleDateFormat.applyPattern(s);
            }
            catch (IllegalArgumentException ex) {
                simpleDateFormat.applyPattern(s2);
            }
        }
        else {
            simpleDateFormat.applyPattern(s2);
        }
        return simpleDateFormat.format(date).intern();
    }
}
