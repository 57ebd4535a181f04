/*
 * Reads a list of Version entries from the JSON key "verlist", plus a showVersion string stored
 * under its own name. Each Version holds a version string, an integer alert level and four
 * component version strings, each mapped from a short JSON key by @SerializedName.
 */
package com.pg.smartlocker.data.api.network.response;

import com.google.gson.annotations.SerializedName;
import com.pg.smartlocker.data.api.network.BaseResponseBean;

import java.util.List;

public class FirmwareAllVersionBean extends BaseResponseBean {


    @SerializedName("verlist")
    private List<Version> versionList;
    private String showVersion;

    public String getShowVersion() {
        return showVersion;
    }

    public void setShowVersion(String showVersion) {
        this.showVersion = showVersion;
    }

    public List<Version> getVersionList() {
        return versionList;
    }

    /**
     * Named after the JSON key, while the getter is getVersionList; both act on versionList.
     */
    public void setVerlist(List<Version> versionList) {
        this.versionList = versionList;
    }

    public class Version {

        @SerializedName("ver")
        public String version;

        @SerializedName("AlertLevel")
        public int alertLevel = 0;


        @SerializedName("gwver")
        public String gatewayVersion;
        @SerializedName("camver")
        public String cameraVersion;
        @SerializedName("lkmver")
        public String mainBoardVersion;
        @SerializedName("lksver")
        public String subBoardVersion;

        /**
         * Prints all five version strings and then alertLevel, under the outer class's name rather
         * than Version.
         */
        @Override
        public String toString() {
            return "FirmwareAllVersionBean{" +
                    "version='" + version + '\'' +
                    ", gatewayVersion='" + gatewayVersion + '\'' +
                    ", cameraVersion='" + cameraVersion + '\'' +
                    ", mainBoardVersion='" + mainBoardVersion + '\'' +
                    ", subBoardVersion='" + subBoardVersion + '\'' +
                    ", alertLevel=" + alertLevel +
                    "}";
        }
    }



}
