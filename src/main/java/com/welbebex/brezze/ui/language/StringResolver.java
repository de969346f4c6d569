/*
 * Finds a string resource by its name, within a given package, at runtime.
 */
package com.welbebex.brezze.ui.language;

import android.content.res.Resources;

public class StringResolver {
    private Resources resources;
    private String packageName;

    public StringResolver(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    public String lookupString(String name) {
        try{
            if (resources == null) {
                return "";
            }
            // An unknown name makes getIdentifier return 0, and getText(0) then throws, so the
            // caller gets "" both for that case and for a null Resources.
            int resId = resources.getIdentifier(name,"string",this.packageName);
            String valueText = resources.getText(resId).toString();
            return valueText;
        } catch (Exception e){
            return "";
        }

    }
}
