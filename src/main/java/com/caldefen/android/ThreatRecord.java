package com.caldefen.android;

import json.JsonFieldName;

/**
 * The JSON names come from the annotations, and "isActive" maps to the field active. A new record
 * starts unsynchronised and active, with remark 1, index 0 and empty strings.
 */
public final class ThreatRecord {

    @JsonFieldName("synchronised")
    public boolean synchronised = false;

    @JsonFieldName("remark")
    public int remark = 1;

    @JsonFieldName("isActive")
    public boolean active = true;

    @JsonFieldName("threatPackage")
    public String threatPackage = "";

    @JsonFieldName("threatInfo")
    public String threatInfo = "";

    @JsonFieldName("threatName")
    public String threatName = "";

    @JsonFieldName("threatClass")
    public String threatClass = "";

    @JsonFieldName("threatHash")
    public String threatHash = "";

    @JsonFieldName("index")
    public int index = 0;

}
