/*
 * Holds two lists of one-time code indexes and a count. Each list setter parses a raw string
 * through OACManager, but skips parsing entirely when the input is null or empty.
 */
package com.pg.smartlocker.data.api.network.bean;

import android.text.TextUtils;

import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.data.api.network.request.ShortOneTimeOacIndex;

import java.util.List;

public class ShortOneTimeOac {

    private List<ShortOneTimeOacIndex> listA;
    private List<ShortOneTimeOacIndex> listC;
    private int numberC;

    public List<ShortOneTimeOacIndex> getListA() {
        return listA;
    }

    public void setListA(String listA) {
        // With null or empty input the method returns early and keeps whatever list was stored
        // before, rather than clearing it.
        if (TextUtils.isEmpty(listA)) {
            return;
        }
        this.listA = OACManager.getInstance().parseShortOneTimeOacIndexes(listA);
    }

    public List<ShortOneTimeOacIndex> getListC() {
        return listC;
    }

    public void setListC(String listC) {
        // Same rule as setListA: empty input leaves listC unchanged, which may still be null.
        if (TextUtils.isEmpty(listC)) {
            return;
        }
        this.listC = OACManager.getInstance().parseShortOneTimeOacIndexes(listC);
    }

    public int getNumberC() {
        return numberC;
    }

    public void setNumberC(int numberC) {
        this.numberC = numberC;
    }
}
