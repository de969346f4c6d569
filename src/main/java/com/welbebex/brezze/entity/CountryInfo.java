/*
 * Server answer listing the countries a phone number may come from, each with its ISO and dialing
 * code, sortable by ISO code.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Countries a phone number may come from.
 */
public class CountryInfo extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Comparable<DataBean>, Serializable {
        /** ISO code, e.g. "SG". */
        private String abb;
        /** Dialing code, e.g. "65". */
        private String code;

        /** Countries sort by their ISO code. */
        @Override
        public int compareTo(DataBean other) {
            // A null code counts as empty, so it sorts before any other. The comparison is
            // case-sensitive by character, so "AU" comes before "SG" and "SG" before "sg".
            String a = abb == null ? "" : abb;
            String b = other.abb == null ? "" : other.abb;
            return a.compareTo(b);
        }

        public String getAbb() {
            return abb;
        }

        public void setAbb(String abb) {
            this.abb = abb;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
