package com.caldefen.android;

public final class ThreatEntry {
    @f0.c_2("threat_type_id")
    public String threatTypeId;
    @f0.c_2("name")
    public String name;
    @f0.c_2("info")
    public String info;
    @f0.c_2("active")
    public int active;

    public ThreatEntry(ThreatRecord threatRecord) {
        if (threatRecord != null) {
            this.active = threatRecord.active ? 1 : 0;
            this.info = threatRecord.threatInfo;
            this.name = threatRecord.threatName;
            this.threatTypeId = threatRecord.threatClass;
        }
    }
}
