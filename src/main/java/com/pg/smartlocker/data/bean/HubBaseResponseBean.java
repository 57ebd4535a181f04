/*
 * Response model for hub requests, extending the shared BaseResponseBean with a request message id
 * and a list of RF entries. getErrorInfo maps the inherited cod string to a localized hub error
 * text. The static helpers build a bean holding only a code so that text can be looked up without
 * a real response.
 */
package com.pg.smartlocker.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.utils.UIUtil;

import java.util.List;

public class HubBaseResponseBean extends BaseResponseBean {

    @SerializedName("req_msg_id")
    @Expose
    private long reqMsgId;
    private List<RfInfo> rflist;

    /**
     * Sets only cod; msg, reqMsgId and rflist stay at their defaults.
     */
    public static HubBaseResponseBean createBaseResponseBean(String code){
        HubBaseResponseBean hubBaseResponseBean = new HubBaseResponseBean();
        hubBaseResponseBean.cod = code;
        return hubBaseResponseBean;
    }
    /**
     * Example: "905" returns the hub 905 text, while a code not in the switch returns an empty
     * string.
     */
    public static String getErrorMessage(String code) {
        HubBaseResponseBean hubBaseResponseBean = createBaseResponseBean(code);
        hubBaseResponseBean.cod = code;
        return hubBaseResponseBean.getErrorInfo();
    }
    @Override
    public String getErrorInfo() {
        String errorMessage = "";
        // Switching on a null cod throws NullPointerException; any code not listed leaves the
        // message empty.
        switch (cod) {
            case "900":
                errorMessage = UIUtil.getString(R.string.code_error_hub_900);
                break;
            case "901":
                errorMessage = UIUtil.getString(R.string.code_error_hub_901);
                break;
            case "903":
                errorMessage = UIUtil.getString(R.string.code_error_hub_903);
                break;
            case "905":
                errorMessage = UIUtil.getString(R.string.code_error_hub_905);
                break;
            case "907":
                errorMessage = UIUtil.getString(R.string.code_error_hub_907);
                break;
            case "909":
                errorMessage = UIUtil.getString(R.string.code_error_hub_909);
                break;
            case "910":
                errorMessage = UIUtil.getString(R.string.code_error_hub_910);
                break;
            case "914":
                errorMessage = UIUtil.getString(R.string.code_error_hub_914);
                break;
            case "920":
                errorMessage = UIUtil.getString(R.string.code_error_hub_920);
                break;
            case "930":
                errorMessage = UIUtil.getString(R.string.code_error_hub_930);
                break;
            case "931":
                errorMessage = UIUtil.getString(R.string.code_error_hub_931);
                break;
            case "932":
                errorMessage = UIUtil.getString(R.string.code_error_hub_932);
                break;
            case "942":
                errorMessage = UIUtil.getString(R.string.code_error_hub_942);
                break;
            case "943":
                errorMessage = UIUtil.getString(R.string.code_error_hub_943);
                break;
            case "990":
                errorMessage = UIUtil.getString(R.string.code_error_hub_990);
                break;
        }
        return errorMessage;
    }

    public long getReqMsgId() {
        return reqMsgId;
    }

    public List<RfInfo> getRflist() {
        return rflist;
    }

    public void setReqMsgId(long reqMsgId) {
        this.reqMsgId = reqMsgId;
    }

    public void setRflist(List<RfInfo> rflist) {
        this.rflist = rflist;
    }

    @Override
    public String toString() {
        // rflist is left out of this text.
        return "HubBaseResponseBean{" +
                "msg='" + msg + '\'' +
                ", reqMsgId=" + reqMsgId +
                ", cod='" + cod + '\'' +
                '}';
    }

    /**
     * One RF entry from the hub's list.
     */
    public static class RfInfo {

        /**
         * Filled from the JSON key ID, not uuid.
         */
        @SerializedName("ID")
        private String uuid;
        private String rfid;
        private int rftype;

        public String getRfid() {
            return rfid;
        }

        public int getRftype() {
            return rftype;
        }

        public String getUuid() {
            return uuid;
        }

        public void setRfid(String rfid) {
            this.rfid = rfid;
        }

        public void setRftype(int rftype) {
            this.rftype = rftype;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
