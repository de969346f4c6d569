/*
 * Carries one page of promotions or system messages: data holds one DataBean per entry with its
 * title, worth, brief, content, status and times. Each DataBean is also a MultiItemEntity, so a
 * multi-layout list adapter can take the beans straight from data and pick each row's layout from
 * getItemType.
 */
package com.welbebex.brezze.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Promotions or system messages (paged).
 */
public class NewsInfo extends BaseResponse {
    /**
     * Null until set; getData returns this list itself rather than a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements MultiItemEntity, Serializable {
        private String title;
        private int worth;
        private String brief;
        /** 0 = available, else used. */
        private int status;
        /** Expiry time (ms). */
        private long end;
        /** When it was used (ms). */
        private long usedtime;
        /**
         * Creation time as a long, next to end and usedtime; the three are kept apart and never
         * compared here.
         */
        private long creaTime;
        private String content;

        /** Which list layout shows the item. */
        private int itemType;

        /**
         * Returns 0 until setItemType is called, so every entry that is not given a type shares
         * the layout of type 0.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Call this before the beans reach the list, because the type is read when each row is
         * laid out.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getWorth() {
            return worth;
        }

        public void setWorth(int worth) {
            this.worth = worth;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public long getUsedtime() {
            return usedtime;
        }

        public void setUsedtime(long usedtime) {
            this.usedtime = usedtime;
        }

        public long getCreaTime() {
            return creaTime;
        }

        public void setCreaTime(long creaTime) {
            this.creaTime = creaTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
