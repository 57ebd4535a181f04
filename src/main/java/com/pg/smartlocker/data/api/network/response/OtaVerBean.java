/*
 * Holds a hub firmware version reply: the offered hub version, package size, alert level and the
 * title and content shown to the user. showNotify passes a caller's hub version and the stored one
 * to HexUtils.isNewVersion and returns its result unchanged. getErrorInfo turns three hub error codes in the
 * inherited cod field into localized messages and leaves every other code to the superclass.
 */
package com.pg.smartlocker.data.api.network.response;

import com.google.gson.annotations.SerializedName;
import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.UIUtil;

public class OtaVerBean extends HubBaseResponseBean {

    private String hubver;
    private Long size;
    /**
     * Read from the JSON key AlertLevel and 0 when the reply omits it.
     */
    @SerializedName("AlertLevel")
    private int alertLevel = 0;
    private String title;
    private String content;

    public String getHubver() {
        return hubver;
    }

    public int getAlertLevel() {
        return alertLevel;
    }


    public void setAlertLevel(int alertLevel) {
        this.alertLevel = alertLevel;
    }
    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHubver(String hubver) {
        this.hubver = hubver;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public boolean showNotify(String hubver) {
        // The caller's version is the first argument and the offered version the second, so
        // swapping them changes what HexUtils.isNewVersion compares.
        return HexUtils.isNewVersion(hubver, getHubver());
    }

    @Override
    public String toString() {
        return "OtaVerBean{" +
                "ver='" + hubver + '\'' +
                ", size=" + size +
                ", cod='" + cod + '\'' +
                ", alertLevel=" + alertLevel +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public String getErrorInfo() {
        // Example: cod 932 returns the code_error_hub_932 string, while any code other than 904,
        // 932 or 938 gets the superclass message.
        switch (cod) {
            case "904":
                return UIUtil.getString(R.string.code_error_hub_904);
            case "932":
                return UIUtil.getString(R.string.code_error_hub_932);
            case "938":
                return UIUtil.getString(R.string.code_error_hub_938);

            default:
                return super.getErrorInfo();
        }
    }
}
