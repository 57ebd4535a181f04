/*
 * Carries a temporary door code reply: the code tp, a long link, omks, two extended code fields
 * mapped from the JSON keys extendtp and tp2, and dvPmcId. Both extended fields start as empty
 * strings, so they are not null when the reply leaves those keys out. getErrorInfo replaces the
 * superclass message for one expiry code.
 */
package com.pg.smartlocker.data.api.network.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.utils.UIUtil;

public class TempPasswordDataBean extends BaseResponseBean {
    private String tp;
    private String longLink;
    private String omks;
    /**
     * JSON key extendtp; the empty default stays when the key is absent.
     */
    @SerializedName("extendtp")
    private String extendTp = "";
    /**
     * JSON key tp2, kept apart from extendTp so both extended forms can be read from one reply.
     */
    @SerializedName("tp2")
    private String newExtendTp = "";

    private long dvPmcId;

    public long getDvPmcId() {
        return dvPmcId;
    }

    public String getTp() {
        return tp;
    }

    public String getLongLink() {
        return longLink;
    }

    public String getOmks() {
        return omks;
    }

    public String getExtendTp() {
        return extendTp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setLongLink(String longLink) {
        this.longLink = longLink;
    }

    public void setOmks(String omks) {
        this.omks = omks;
    }

    public void setNewExtendTp(String newExtendTp) {
        this.newExtendTp = newExtendTp;
    }

    public String getNewExtendTp() {
        return newExtendTp;
    }

    public void setExtendTp(String extendTp) {
        this.extendTp = extendTp;
    }

    public void setDvPmcId(long dvPmcId) {
        this.dvPmcId = dvPmcId;
    }

    @Override
    public String toString() {
        return "TempPasswordDataBean{" +
                "tp='" + tp + '\'' +
                ", longLink='" + longLink + '\'' +
                ", omks='" + omks + '\'' +
                ", extendTp='" + extendTp + '\'' +
                '}';
    }


    @Override
    public String getErrorInfo() {
        // The superclass message is the fallback, so only code 902 changes the result.
        String msg = super.getErrorInfo();
        // Example: cod 902 yields the door_code_expired string, while an empty or other code keeps
        // the message from BaseResponseBean.
        if (!TextUtils.isEmpty(cod) && "902".equals(cod)) {
            msg = UIUtil.getString(R.string.door_code_expired);
        }
        return msg;
    }
}
