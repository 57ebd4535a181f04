/*
 * The offline master key (OMK) part that goes with a guest key to genomktk (omks): the lock (id)
 * and the stored codes of its master key not handed out yet, each with its index on the lock and
 * its passcode, so that the guest's app can register them on the lock. The codes are those of a
 * long-term stay when byLongTerm is set.
 */
package com.pg.smartlocker.data.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OMKTempKey {

    private final String id;
    private final boolean byLongTerm;
    private final List<Code> codes = new ArrayList<>();

    public OMKTempKey(String id, boolean byLongTerm, List<TPCBean> tpcBeans) {
        this.id = id;
        this.byLongTerm = byLongTerm;
        if (tpcBeans != null) {
            for (TPCBean bean : tpcBeans) {
                codes.add(new Code(bean.getCode(), bean.getPassword()));
            }
        }
    }

    /** This key as the JSON text genomktk encrypts. */
    public String getJsonString() {
        return new Gson().toJson(this);
    }

    /** One code: its index on the lock and the passcode. */
    public static class Code {
        private final String index;
        private final String pw;

        public Code(String index, String pw) {
            this.index = index;
            this.pw = pw;
        }
    }
}
