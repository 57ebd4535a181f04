/*
 * Pairs an int index with a string object, which Gson writes under the short keys i and o.
 * UpdateOacRequest gets lists of these from JSON through OACManager.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class ShortOneTimeOacIndex extends BaseRequest {
    /**
     * idx is a primitive int, so it reads and serializes as 0 until set.
     */
    @SerializedName("i")
    private int idx;
    @SerializedName("o")
    private String obj;

    public int getIdx() {
        return idx;
    }

    public String getObj() {
        return obj;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "IndexRequest{" +
                "idx=" + idx +
                ", obj='" + obj + '\'' +
                '}';
    }
}
