/*
 * Holds the reply fields common to all results, filled by Gson from the RET, Desc and UTCT keys.
 * toString turns the object back into JSON, including any subclass fields such as Subs.
 */
package com.pg.quarinor.push.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BaseResultBean {
    @SerializedName("RET")
    private int ret;//结果回复代码
    @SerializedName("Desc")
    private String desc;//结果描述
    @SerializedName("UTCT")
    private String utcTime;//(获取机器当前时间)

    public String getDesc() {
        return desc;
    }

    public int getRet() {
        return ret;
    }

    public String getUtcTime() {
        return utcTime;
    }

    @Override
    public String toString() {
        return new Gson().toJson(BaseResultBean.this);
    }
}
