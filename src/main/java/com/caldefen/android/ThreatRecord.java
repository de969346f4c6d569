/*
 * Gson-mapped record of one threat and its sync state. Each JSON name is fixed by its
 * SerializedName, so renaming a Java field keeps the JSON format. The defaults are what a new
 * record holds before any values are set.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class ThreatRecord {

    @SerializedName("synchronised")
    public boolean synchronised = false;

    @SerializedName("remark")
    public int remark = 1;

    /**
     * The JSON key is isActive, while the field is named active.
     */
    @SerializedName("isActive")
    public boolean active = true;

    @SerializedName("threatPackage")
    public String threatPackage = "";

    @SerializedName("threatInfo")
    public String threatInfo = "";

    @SerializedName("threatName")
    public String threatName = "";

    @SerializedName("threatClass")
    public String threatClass = "";

    @SerializedName("threatHash")
    public String threatHash = "";

    @SerializedName("index")
    public int index = 0;

}
