/*
 * Extends a threat record with a version and three string sets, and tests whether a value contains
 * any stored name pattern or class pattern. The constructor copies each list into its own HashSet,
 * which drops duplicates and keeps later changes to the lists from reaching this object. Matching
 * is a substring search in set iteration order and stops at the first hit. toString adds the
 * version and the three set sizes to the parent's text, joined by labels built from patternData.
 */
package com.caldefen.android;

import java.util.HashSet;
import java.util.List;

public final class FilteredThreatInfo extends ThreatInfo {

    public String version;
    public HashSet<String> packageSet;
    public HashSet<String> namePatterns;
    public HashSet<String> classPatterns;

    public FilteredThreatInfo(String packageName, String threatName, String className, String version, List<String> packages, List<String> namePatterns, List<String> classPatterns) {
        super(packageName, threatName, className);
        this.version = version;
        // Each set is sized to its list. A null list throws NullPointerException here, and by then
        // the fields set before it have already been assigned.
        this.packageSet = new HashSet(packages.size());
        this.packageSet.addAll(packages);
        this.namePatterns = new HashSet(namePatterns.size());
        this.namePatterns.addAll(namePatterns);
        this.classPatterns = new HashSet(classPatterns.size());
        this.classPatterns.addAll(classPatterns);
    }

    /**
     * Returns true as soon as value contains any name pattern. An empty set gives false. An empty
     * pattern matches every value, and a null value throws on the first contains.
     */
    public boolean matchesNamePattern(String value) {
        for (String pattern : this.namePatterns) {
            // The two strings built on each pass are discarded, so the result depends on contains
            // alone.
            int offset = patternData[53] - 1;
            decodeString(offset, offset | 81, patternData[15]);
            decodeString(patternData[53] - 1, patternData[0], 106);
            if (value.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as matchesNamePattern, run over classPatterns.
     */
    public boolean matchesClassPattern(String value) {
        for (String pattern : this.classPatterns) {
            int offset = patternData[53] - 1;
            decodeString(offset, offset | 81, patternData[15]);
            decodeString(patternData[53] - 1, patternData[71], 105);
            if (value.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    // Builds the string byte by byte, each step adjusted by the next table entry.
    public static String decodeString(int lengthKey, int offset, int seed) {
        // This copy makes lengthKey plus 6 bytes, starts at seed plus 9, and adds the next entry
        // plus 7 at each step. The index moves before each read, so the first entry used is offset
        // plus 5.
        byte[] data = patternData;
        int index = offset + 4;
        int value = seed + 9;
        int length = lengthKey + 6;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int pos = 0;
        do {
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0).intern();
            }
            index++;
            byte step = data[index];
            pos++;
            value = value + step + 7;
        } while (true);
    }

    @Override
    public String toString() {
        String result = super.toString();
        // offset serves as the length key for two of the labels.
        int offset = -patternData[35];
        return (result
                + decodeString(patternData[87], -patternData[27], patternData[53] - 1) + this.version
                + decodeString(offset, key2 & 59, patternData[53] - 1) + this.packageSet.size()
                + decodeString(offset, offset | 39, patternData[53] - 1) + this.namePatterns.size()
                + decodeString(-patternData[54], patternData[9], patternData[9] + 1) + this.classPatterns.size())
                .intern();
    }

    public static final byte[] patternData = {21, -52, -23, -128, 49, 43, -7, -11, -19, -1, -15, 12, -22, -8, -75, 75, -20, -9, -5, -3, 6, -24, 6, -6, -64, -33, -4, -26, 9, -64, -33, 68, 23, -10, -12, -16, 6, -59, -33, 49, 43, -7, -11, -19, -1, -15, 12, -22, -8, -75, 73, -22, -5, 1, -17, -1, -9, 7, -64, -33, 49, 43, -7, -11, -19, -1, -15, 12, -22, -8, -75, 76, -21, 6, -3, -20, -13, -5, 7, -64, -33, -3, -26, 9, -64, -33, 13, 3, -20, -11, 12};

    /**
     * Masked with 59 to set where the second label's walk begins.
     */
    public static int key2 = 230;
}
