/*
 * Gson-serializable threat row copied from a ThreatRecord, turning its boolean active into 1 or 0
 * and renaming its class, name and info fields.
 */
package com.caldefen.android;

public final class ThreatEntry {
    @com.google.gson.annotations.SerializedName("threat_type_id")
    public String threatTypeId;
    @com.google.gson.annotations.SerializedName("name")
    public String name;
    @com.google.gson.annotations.SerializedName("info")
    public String info;
    @com.google.gson.annotations.SerializedName("active")
    public int active;

    public ThreatEntry(ThreatRecord threatRecord) {
        // A null record leaves null strings and active 0.
        if (threatRecord != null) {
            this.active = threatRecord.active ? 1 : 0;
            this.info = threatRecord.threatInfo;
            this.name = threatRecord.threatName;
            this.threatTypeId = threatRecord.threatClass;
        }
    }
}
