/*
 * Holds shared state and the threat rules for requests. A fixed table maps threat class codes to
 * the threat names that end the SDK flow. The helpers match scan results against that table and
 * format the resulting error. A match records the blocking class, name and info on NofService, and
 * getThreatErrorString reads them. isVGuardScanRun and STAT are static, so all instances share
 * them. onScanCompleted wakes any thread waiting on synchObj.
 */
package com.quamera.nofsdk.request;

import com.quamera.nofsdk.core.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SyncBase {
    public static final String logTag = SyncBase.class.getName();
    public final int VKEY_WAIT_SCAN_COMPLETED = 1024;
    public Object synchObj = new Object();
    public static int STAT = 0;
    public static boolean isVGuardScanRun = false;

    public Map<String, String[]> _threatCodesByClass;

    public SyncBase() {
        // add predefined blocked threats.
        _threatCodesByClass = new HashMap<String, String[]>();
        // Only the listed class and name pairs block. A class missing from the table, or a name
        // not listed under its class, lets the flow continue.
        _threatCodesByClass.put("1000", new String[] { "5" });
        _threatCodesByClass.put("3000", new String[] { "2", "86", "87" });
      _threatCodesByClass.put("4000", new String[] { "79", "80", "81","83", "88", "89",
                                                       "90", "91",  "92", "93", "94", "95",
                                                       "96", "97",  "99"});
      _threatCodesByClass.put("5000", new String[] { "6", "7", "8",  "9", "10", "77", "78"});
    }

    public String getApplicationError() {
        return NofService.getErrorDetectedString();
    }

    public String getThreatErrorString() {
        String employee = "";
          // Classes 3000 and 4000 get a bracketed code prefix and other classes get none. Example:
          // class 3000 yields "[9991] Threat detected - Class:3000,Name:...".
          if (NofService.getThreatClass().equalsIgnoreCase("3000")){
            employee = "[9991] ";
        } else if (NofService.getThreatClass().equalsIgnoreCase("4000")){
            employee = "[9990] ";
        }
        return employee + "Threat detected - Class:" + NofService.getThreatClass() + ",Name:" + NofService.getThreatName() + ",Info:" + NofService.getThreatInfo() + " [TroubleshootingId]:" + NofService.getTroubleshootingId();
    }

    /**
     * Returns true only when the class equals a table key and the name equals one listed for that
     * key, both ignoring case. Example: ("3000", "86") is true, while ("3000", "5") is false
     * because 5 is listed only under 1000. The loop stops after the first matching key, whether or
     * not a name matched.
     */
    public boolean needToQuitSDK(String vThreatClass, String vThreatName) {
        boolean result = false;
        Iterator<Map.Entry<String, String[]>> iterator = _threatCodesByClass.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String[]> next = iterator.next();
            if (vThreatClass.equalsIgnoreCase(next.getKey().toString())) {
                String[] threatNames = next.getValue();
                for (int i = 0; i < threatNames.length; i++) {
                    if (vThreatName.equalsIgnoreCase(threatNames[i])) {
                        result = true;
                        return result;
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * Each entry is a "class,name,info" string and needs at least three fields. The -1 limit keeps
     * empty trailing fields, so "4000,88," gives an empty info. The first blocking entry is stored
     * on NofService and ends the loop; null input returns false.
     */
    public boolean needToQuitSDKLoop(String[] mThreatClassNameInfo) {
        boolean result = false;
        if (null != mThreatClassNameInfo) {
            Logger.log(logTag, "threatClassNameInfo is not null, size:" + mThreatClassNameInfo.length);
            for (int i = 0; i < mThreatClassNameInfo.length; i++) {
                String[] part = mThreatClassNameInfo[i].split(",", -1);
                Logger.log(logTag, "Class:" + part[0] + ",name:" + part[1] + ",Info:" + part[2]);
                result = needToQuitSDK(part[0], part[1]);
                if (result) {
                    NofService.setThreatClass(part[0]);
                    NofService.setThreatName(part[1]);
                    NofService.setThreatInfo(part[2]);
                    break;
                }
            }
        } else {
            Logger.log(logTag, "threatClassNameInfo is null");
        }
        return result;
    }

    public void onScanCompleted(String result) {
        Logger.log(logTag, "onScanCompleted: " + result);
        synchronized (synchObj) {
            // notifyAll wakes every thread waiting on synchObj; a waiter must hold this same lock.
            synchObj.notifyAll();
        }
    }
}
