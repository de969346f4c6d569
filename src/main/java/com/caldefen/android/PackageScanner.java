/*
 * Builds the list of threats found among installed apps, based on a JSON config parsed once in the
 * constructor. scan works in three passes. First it checks each configured package name in groups,
 * keeping those that are installed and not installed from the expected store. Next it appends the
 * results of the input-method and signature detectors. Last, for every installed package named in
 * packageNames, it looks up the package's services and receivers and matches them against the
 * patterns of each componentGroups entry that lists that package. Config keys, expected store
 * values and log texts all come from decode.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageScanner implements ThreatScanner {

    public static final byte[] ENCODED = {114, -97, 114, -67, 3, -20, 15, -4, 18, -20, -12, 12, -13, 8, 2, -6, -5, 4, -8, -72,
            67, 0, -1, 10, -12, 12, -83, 64, 12, -14, 10, 12, -7, -11, 9, -70, -1, -1, 4, -4, -3, 7, -3, 4, -8, -72, 83,
            -3, -4, -6, -10, 12, 4, -3, -4, -6, -10, 12, -79, 82, 2, -20, -68, 69, 8, 5, -8, -11, -13, 9, -14, -5, 18,
            -22, 3, 8, -12, 17, -1, -6, -5, 11, 4, -4, -3, 7, -3, 4, -8, -72, 82, -4, 8, -3, -23, 16, -14, 3, -20, 2,
            -20, 15, 19, 10, 10, -23, 16, -14, -35, 36, -4, -3, 7, 11, -3, -64, 50, 12, -11, 13, -4, -7, -6, -55, 71,
            -18, 8, -11, 4, 4, -8, -3, -4, -6, -10, 12, -4, 8, -3, -23, 16, -14, -44, -27, 1, -3, -4, -12, -3, 16, -16,
            -2, -69, 83, -3, -4, -6, -10, 12, -79, 79, -16, 1, 7, -11, 5, -3, -44, -27, -17, -3, 12, -79, 75, -8, 16,
            -18, 6, -77, 16, 8, -27, 44, 19, 10, 10, -23, 16, -14, -35, 36, -4, -3, 7, -14, 11, -9, -28, -18, 44, 19,
            10, 10, -23, 16, -14, -70, 66, 4, -4, -3, 7, -76, 67, 16, -4, -18, 18, -12, 5, -2, -52, -28, -3, -4, -6,
            -10, 12, 4, -11, -3, 6, -14, 18, 0, -4, -14, -3, -4, -6, -10, 12, -79, 81, 3, -20, -68, 69, 8, 5, -8, -11,
            -13, 9, -14, -5, 18, -22, 9, 4, -9, 8, -4, 8, -3, -23, 16, -14, 17, -1, -5, -13, 5, -9, 18, -16, -2, -69,
            83, -3, -4, -6, -10, 12, -53, -27, -16, 1, 7, -11, 5, -3, -70, 64, 17, -1, -5, -13, 5, -9, 18, -16, -2, -69,
            86, -15, 10, -13, -73, 83, -3, -4, -6, -10, 12, -78, -2, 49, 34, -8, -79, 72, 4, -66, 54, 0, 10, 3, -13,
            -73, 83, -16, 13, 0, -2, -83, -3, -4, -6, -10, 12, 4, -58, -27, 2, -20, -13, 9, -14, -5, 18, -22, 14, -14,
            11, -9, -3, 14, -44, 36, 4, 0, -20, 10, -1, -8, 12, -35, 16, 1, 7, -11, 5, -3, -24, 18, 11, -9, -70, 70, 7,
            4, -85, 68, 12, -1, -4, 2, -83, -13, 9, -14, -5, 18, -22, 16, -16, 1, 7, -11, 5, -3};
    public static int seed = 169;

    /**
     * Both managers come from the same Context; only isFromStore uses installerPackageManager, and
     * it treats null as "not from store".
     */
    public PackageManager packageManager;
    public PackageManager installerPackageManager;

    /**
     * The union of every componentGroups entry's packageSet; scan uses it to pick which installed
     * packages get their components inspected.
     */
    public HashSet<String> packageNames;
    /**
     * ThreatInfoWithSuffix entries whose hash is a package name; scan reports an entry when that
     * package is installed and not from the store.
     */
    public ArrayList<ThreatInfo> groups;
    /**
     * FilteredThreatInfo entries holding name patterns, class patterns and the set of package
     * names they apply to.
     */
    public ArrayList<ThreatInfo> componentGroups;
    
    public SignatureThreatDetector browserChecks;
    public InputMethodThreatDetector systemChecks;

    /**
     * parseConfig runs here so the three collections are filled before any scan call; the two
     * detectors are only created afterwards.
     */
    public PackageScanner(Context context, JSONObject data) {
        this.packageManager = context.getPackageManager();
        this.installerPackageManager = context.getPackageManager();
        this.parseConfig(data);
        this.systemChecks = new InputMethodThreatDetector(context);
        this.browserChecks = new SignatureThreatDetector(context);
    }

    // Decodes an obfuscated string from ENCODED.
    public static String decode(int offset, int length, int start) {
        int count = length + 1;
        byte[] data = ENCODED;
        int index = offset + 4;
        int value = start + 32;
        byte[] out = new byte[count];
        int last = count - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            index++;
            byte delta = data[index];
            pos++;
            value = value + delta + 1;
        }
    }

    /**
     * With flags 0, getPackageInfo throws NameNotFoundException for a package that is not
     * installed; that exception is the only "not installed" signal used here.
     */
    private boolean isPackageInstalled(String name) {
        try {
            this.packageManager.getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }
    
    /**
     * Returns true only when all of these hold: AppContext.storePackage is set and equals a fixed
     * decoded value, the installer manager exists, and the package's installer name equals a
     * second decoded value. Any failure along the way means false, so the package is not exempted.
     */
    private boolean isFromStore(String fromPackage)
    {
        String storePackage = AppContext.storePackage;
        
        if (storePackage == null) {
            return false;
        }
        
        if (!storePackage.equals(decode(seed - 5, ENCODED[21], ENCODED[77]))) {
            return false;
        }
        
        if (this.installerPackageManager == null) {
            return false;
        }
        
        String installerPackage = null;
        
        // An exception from the installer lookup is logged with its message and then treated as an
        // unknown installer.
        try {
            installerPackage = this.installerPackageManager.getInstallerPackageName(fromPackage);
        } catch (Exception e) {
            AppContext.databaseHandler.log(AppContext.logTag, decode(351, seed & 0x77, ENCODED[124]) + e.getMessage(), false);
        }
        
        if (installerPackage == null) {
            return false;
        }
        
        if (!installerPackage.equals(decode(108, ENCODED[8], ENCODED[20]))) {
            return false;
        }
        
        return true;
    }

    @Override
    public final List scan() {
        AppContext.databaseHandler.log(AppContext.logTag, decode(seed - 5, 25, ENCODED[46]), true);
        decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
        decode(-ENCODED[178], ENCODED[6], ENCODED[20]);
        
        ArrayList<ThreatInfo> result = new ArrayList();
        
        // Each group's hash is used as a package name; a group is reported only if that package is
        // installed and was not installed from the store.
        for (ThreatInfo i : this.groups) {
            ThreatInfoWithSuffix group = (ThreatInfoWithSuffix) i;
            String hash = group.hash;

            if (!this.isPackageInstalled(hash)) {
                continue;
            }
            
            if (this.isFromStore(hash)) {
                continue;
            }
            
            result.add(i);
        }
        
        // Detector results are appended after the group matches, so the order of the final list is
        // group hits, detector hits, then component hits.
        result.addAll(this.systemChecks.scan());
        result.addAll(this.browserChecks.scan());
        
        decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
        decode(seed & 0x77, ENCODED[6], ENCODED[20]);
        
        ArrayList<ThreatInfo> filteredResult = new ArrayList();

        // Packages installed from the store are skipped before the packageNames lookup, so even a
        // configured package is exempt when it comes from the store.
        for (PackageInfo pi : this.packageManager.getInstalledPackages(0)) {
            String name = pi.packageName;
            
            if (this.isFromStore(name)) {
                continue;
            }

            if (!this.packageNames.contains(name)) {
                continue;
            }

            decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
            decode(139, 25, ENCODED[46]);
            decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
            decode(ENCODED[65], -ENCODED[197], ENCODED[243] - 1);
            
            try {
                // OR-ing the two flags asks for both the services and the receivers arrays in one
                // lookup.
                PackageInfo packageInfo = this.packageManager.getPackageInfo(name, PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
                ServiceInfo[] services = packageInfo.services;
                ActivityInfo[] receivers = packageInfo.receivers;

                // A package that declares neither services nor receivers is skipped entirely. A null
                // array here means none are declared.
                if (services == null && receivers == null) {
                    continue;
                }

                filteredResult.addAll(this.matchComponents(name, services, receivers));
            } catch (PackageManager.NameNotFoundException e) {
                decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
                decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
            }
        }

        ArrayList<ThreatInfo> output = new ArrayList();
        output.addAll(result);
        output.addAll(filteredResult);
        
        decode(192, 26, ENCODED[182]);
        
        return output;
    }

    /**
     * First selects the componentGroups entries whose packageSet contains this package. Each
     * selected group is then reported if any service name matches its name patterns or any
     * receiver name matches its class patterns. Each loop stops at its first hit. A reported group
     * has its hash set to the package name on the very object held in componentGroups, not on a
     * copy.
     */
    private ArrayList<ThreatInfo> matchComponents(String name, ServiceInfo[] services, ActivityInfo[] receivers) {
        ArrayList<ThreatInfo> result = new ArrayList();

        decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
        decode(281, ENCODED[41], ENCODED[243] - 1);
        decode(288, ENCODED[182] - 1, ENCODED[21]);
        
        ArrayList<FilteredThreatInfo> resultComponentGroups = new ArrayList();

        for (ThreatInfo i : this.componentGroups) {
            FilteredThreatInfo group = (FilteredThreatInfo) i;

            if (group.packageSet.contains(name)) {
                resultComponentGroups.add(group);
            }
        }
        
        for (FilteredThreatInfo groupItem : resultComponentGroups) {
            decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
            decode(263, ENCODED[8], ENCODED[207] - 1);
            String groupNames = groupItem.version;
            
            // With neither array present, the group is reported without any pattern check.
            if (services == null && receivers == null) {
                groupItem.hash = name;
                result.add(groupItem);

                continue;
            }

            boolean hasNameMatches = false;
            boolean hasClassMatches = false;

            if (services != null) {
                decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
                decode(339, ENCODED[14], ENCODED[46]);

                for (int i = 0; i < services.length; ++i) {
                    decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
                    // Services are tested only against name patterns; receivers, below, only
                    // against class patterns.
                    if (groupItem.matchesNamePattern(services[i].name)) {
                        decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
                        decode(ENCODED[317] - 1, ENCODED[6], seed >>> 1);
                        hasNameMatches = true;

                        break;
                    }
                }
            }

            if (receivers != null) {
                decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
                decode(92, ENCODED[14], ENCODED[59]);

                for (int i = 0; i < receivers.length; ++i) {
                    decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
                    if (groupItem.matchesClassPattern(receivers[i].name)) {
                        decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
                        decode(232, ENCODED[6], seed >>> 1);
                        hasClassMatches = true;

                        break;
                    }
                }
            }

            // One match from either side is enough to report the group.
            if (!hasNameMatches && !hasClassMatches) {
                continue;
            }

            groupItem.hash = name;
            result.add(groupItem);
        }

        return result;
    }

    /**
     * A JSONException at any point leaves componentGroups, and possibly groups, only partly
     * filled, and is logged. packageNames is never left null, though it may then be empty.
     */
    private void parseConfig(JSONObject data) {
        // Fresh collections are assigned first, so all three fields are non-null even if parsing
        // throws on the first key.
        this.componentGroups = new ArrayList();
        this.groups = new ArrayList();
        this.packageNames = new HashSet();

        try {
            // The apps object sits two levels down in the config, under two decoded keys; a
            // missing level throws JSONException.
            JSONObject androidApps = data.getJSONObject(decode(224, ENCODED[13], ENCODED[46])).getJSONObject(decode(ENCODED[14], ENCODED[4], ENCODED[383]));

            JSONArray packages = androidApps.getJSONArray(decode(218, ENCODED[177], seed >>> 1));
            // Every entry must carry four strings and three string arrays; a missing key throws,
            // and entries added before it stay in componentGroups.
            for (int i = 0; i < packages.length(); ++i) {
                JSONObject packageNode = packages.getJSONObject(i);

                String hash = packageNode.getString(decode(ENCODED[27] - 1, ENCODED[81], seed >>> 1));
                String tag = packageNode.getString(decode(341, ENCODED[23], seed >>> 1));
                String tagName = packageNode.getString(decode(247, ENCODED[23], seed >>> 1));
                String tagVersion = packageNode.getString(decode(126, ENCODED[65], seed >>> 1));

                JSONArray classPatternsJson = packageNode.getJSONArray(decode(ENCODED[173] - 1, ENCODED[4], ENCODED[243] - 1));
                ArrayList<String> classPatterns = parseStringArray(classPatternsJson);
                JSONArray namePatternsJson = packageNode.getJSONArray(decode(94, ENCODED[4], ENCODED[46]));
                ArrayList<String> namePatterns = parseStringArray(namePatternsJson);
                JSONArray packageSetJson = packageNode.getJSONArray(decode(ENCODED[22], ENCODED[4], ENCODED[59]));
                ArrayList<String> packageSet = parseStringArray(packageSetJson);

                FilteredThreatInfo componentPackage = new FilteredThreatInfo(
                                                                                hash, 
                                                                                tag, 
                                                                                tagName, 
                                                                                tagVersion,
                                                                                classPatterns, 
                                                                                namePatterns,
                                                                                packageSet);

                this.componentGroups.add(componentPackage);

            }

            // Rebuilt only after every component entry parsed; the HashSet collapses package names
            // shared by several groups.
            this.packageNames = new HashSet();

            for (ThreatInfo i : this.componentGroups) {
                FilteredThreatInfo tmp = (FilteredThreatInfo) i;
                this.packageNames.addAll(tmp.packageSet);
            }

            // The second array is read only once the first array has parsed completely; its
            // entries carry a key suffix instead of pattern lists.
            JSONArray packagesWithSuffix = androidApps.getJSONArray(decode(257, ENCODED[177], ENCODED[46]));
            for (int i = 0; i < packagesWithSuffix.length(); i++) {
                JSONObject packagesWithSuffixNode = packagesWithSuffix.getJSONObject(i);

                decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
                packagesWithSuffixNode.toString();
                
                String hash             = packagesWithSuffixNode.getString(decode(ENCODED[27] - 1, ENCODED[81], seed >>> 1));
                String tag              = packagesWithSuffixNode.getString(decode(341, ENCODED[23], seed >>> 1));
                String tagName          = packagesWithSuffixNode.getString(decode(247, ENCODED[23], seed >>> 1));
                String keySuffix        = packagesWithSuffixNode.getString(decode(384, ENCODED[119], seed >>> 1));
                
                ThreatInfoWithSuffix componentPackage = new ThreatInfoWithSuffix(
                                                                                    hash, 
                                                                                    tag, 
                                                                                    tagName, 
                                                                                    keySuffix
                                                                                );
                this.groups.add(componentPackage);
            }

            decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
            decode(331, ENCODED[13], seed >>> 1);
            this.componentGroups.size();
            decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
            decode(131, ENCODED[13], ENCODED[46]);
            this.groups.size();
        } catch (JSONException e) {
            decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
            decode(-ENCODED[1], ENCODED[81], ENCODED[182] + 1);
            // The JSON error message is logged, and the constructor continues with whatever was
            // collected.
            AppContext.databaseHandler.log(AppContext.logTag, e.getMessage(), false);
            return;
        }
    }

    /**
     * Each array element must be an object; the string under one decoded key is taken from it and
     * interned. A non-object element or a missing key throws JSONException to the caller. An empty
     * array yields an empty list.
     */
    public static ArrayList<String> parseStringArray(JSONArray stringArrayJsonNode) throws JSONException {
        
        ArrayList stringArray = new ArrayList();

        for (int i = 0; i < stringArrayJsonNode.length(); ++i) {
            JSONObject stringNode = stringArrayJsonNode.getJSONObject(i);
            final String string = stringNode.getString(decode(seed | 0x14, ENCODED[4], -ENCODED[315]));
            stringArray.add(string.intern());
        }

        return stringArray;
    }

}
