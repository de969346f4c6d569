/*
 * A Gson-serializable copy of a ThreatRecord whose SerializedName annotations fix the JSON keys;
 * the record's active flag is exported under the key status.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class ThreatPayload {

    @SerializedName("remark")
    public int remark;

    @SerializedName("status")
    public boolean status;

    @SerializedName("threatPackage")
    public String threatPackage;

    @SerializedName("threatInfo")
    public String threatInfo;

    @SerializedName("threatName")
    public String threatName;

    @SerializedName("threatClass")
    public String threatClass;

    public ThreatPayload(ThreatRecord threatTuple) {
        // A null record leaves remark 0, status false and every string null; Gson omits null
        // fields by default, so those keys are absent from the output.
        if (threatTuple != null) {
            this.remark = threatTuple.remark;
            this.status = threatTuple.active;
            this.threatPackage = threatTuple.threatPackage;
            this.threatInfo = threatTuple.threatInfo;
            this.threatName = threatTuple.threatName;
            this.threatClass = threatTuple.threatClass;
        }
    }
}
