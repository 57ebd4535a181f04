/*
 * Collects OpenLock entries under one ID. The caller sets the ID, then calls addOpenLock once per
 * entry, which appends to an internal list in call order. OpenLock holds one entry's values and
 * prints them with a formatted time for logging. Its compareTo orders entries by tm, compared as
 * numbers.
 */
package com.pg.smartlocker.data.api.network.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.JsonAdapter;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.ui.adapter.IntDefaultTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryUploadRequest extends BaseRequest {
    private String ID;
    /**
     * The list starts empty and has no getter or setter, so addOpenLock is the only way to fill
     * it. Duplicate entries are kept.
     */
    private List<OpenLock> arr = new ArrayList<>();

    public void addOpenLock(OpenLock openLock){
        arr.add(openLock);
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }


    public static class OpenLock implements Comparable<OpenLock>{

        private int pid;
        private String co; //开锁类型
        private long tm; //时间
        private String na; //操作人名称
        private long id; //锁记录ID
        /**
         * IntDefaultTypeAdapter, not Gson's built-in int handling, converts logVer to and from
         * JSON.
         */
        @JsonAdapter(IntDefaultTypeAdapter.class)
        private int logVer; //Log 版本

        public OpenLock(int pid, String co, long tm, String na, long id, int logVer) {
            this.pid = pid;
            this.co = co;
            this.tm = tm;
            this.na = na;
            this.id = id;
            this.logVer = logVer;
        }

        public String getCo() {
            return co;
        }

        /**
         * getId boxes the primitive id into a Long, so it never returns null here, but callers
         * receive an object rather than a primitive.
         */
        public Long getId() {
            return id;
        }

        public int getLogVer() {
            return logVer;
        }

        public String getNa() {
            return na;
        }

        public int getPid() {
            return pid;
        }

        public long getTm() {
            return tm;
        }

        public void setCo(String co) {
            this.co = co;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLogVer(int logVer) {
            this.logVer = logVer;
        }

        public void setNa(String na) {
            this.na = na;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setTm(long tm) {
            this.tm = tm;
        }

        @Override
        public String toString() {
            return "OpenLock{" +
                    "pid=" + pid +
                    ", 开锁类型='" + co + '\'' +
                    ", 时间=" + tm + "   :" + TimeUtils.getTime(tm) +
                    ", 操作人名称='" + na + '\'' +
                    ", 锁记录ID=" + id +
                    '}';
        }

        @Override
        public int compareTo(@NonNull OpenLock o) {
            // Compares tm as numbers, so entries sort in time order.
            return Long.compare(this.tm, o.tm);
        }
    }

}
