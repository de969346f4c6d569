package com.caldefen.android;

import annotations.JsonFieldName;

public final class ThreatPayload {

    @JsonFieldName("remark")
    public int remark;

    @JsonFieldName("status")
    public boolean status;

    @JsonFieldName("threatPackage")
    public String threatPackage;

    @JsonFieldName("threatInfo")
    public String threatInfo;

    @JsonFieldName("threatName")
    public String threatName;

    @JsonFieldName("threatClass")
    public String threatClass;

    public ThreatPayload(ThreatRecord threatTuple) {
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
