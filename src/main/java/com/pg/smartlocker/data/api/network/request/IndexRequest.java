/*
 * Holds an int idx, which reads 0 until set, and a string obj. toString prints both, wrapping obj
 * in single quotes, so a null obj shows as 'null' inside the quotes.
 */
package com.pg.smartlocker.data.api.network.request;

public class IndexRequest extends BaseRequest {
    private int idx;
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
