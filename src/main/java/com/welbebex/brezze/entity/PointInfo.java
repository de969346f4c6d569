/*
 * Carries the reward point history: data holds one DataBean per entry with its time, comment, type
 * and points, each read back through its getter.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Reward point history.
 */
public class PointInfo extends BaseResponse {
    /**
     * Null until set; getData returns this list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private long creaTime;
        private String comment;
        /**
         * Type and point are raw ints passed through unchanged; their meaning is not decided here.
         */
        private int type;
        private int point;

        public long getCreaTime() {
            return creaTime;
        }

        public void setCreaTime(long creaTime) {
            this.creaTime = creaTime;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }
}
