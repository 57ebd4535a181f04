/*
 * Gives request beans a getJsonStr that serializes their runtime class with Gson.
 */
package com.pg.quarinor.push.bean;

import com.google.gson.Gson;

public class BaseBean {
    public String getJsonStr() {
        return new Gson().toJson(BaseBean.this);
    }
}
