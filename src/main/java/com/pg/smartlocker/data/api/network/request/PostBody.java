/*
 * Stamps each instance with client details as it is built. Field initializers read the app version
 * code and name, the current locale and some fixed defaults. The constructor then adds the current
 * pmcId when workspaces are enabled and chooses the app type. Every subclass object carries these
 * values before any setter runs, and toString renders the whole object through Gson.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.Gson;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.utils.language.LanguageManager;

public class PostBody extends BaseRequest {
    private String os = "android";
    /**
     * The version code is read from the PGApp instance each time an object is created, so PGApp
     * must already be available. Concatenation with "" turns the code into a string.
     */
    private String ver = "" + AppUtils.getVersionCode(PGApp.getInstance());
    private String versionName = AppUtils.getVersionName();
    /**
     * para, tk, dvid, rid1, rid2 and ctry start as empty strings, while did, mod, md, ref and
     * turnstileToken start null. A default Gson instance omits null fields, so the two groups
     * serialize differently until they are set.
     */
    private String para = "";
    private String tk = "";
    private String did;
    private String mod;
    private String dvid = "";
    private String rid1 = "";
    private String rid2 = "";
    private String ctry = "";
    private String md;
    /**
     * The locale is read once, at construction, so a later language change does not update an
     * object that already exists.
     */
    private String locale = LanguageManager.getCurrentLocale();
    private String ref;
    private String pmcId;
    private String appType;
    private String turnstileToken;

    public PostBody() {

        WorkSpaceUtil workSpaceUtil = WorkSpaceUtil.INSTANCE;

        // pmcId stays null unless workspace mode is on. When it is on, concatenation with "" turns
        // the current id into a string, so an id of 42 becomes "42".
        if (workSpaceUtil.isWorkSpaceEnabled()) {
            pmcId = "" + workSpaceUtil.getCurrentPmcId();
        }

        // appType is "QUARINOR" unless isProVersion returns true, in which case it becomes
        // "QUARINOR_PRO". setAppType can still change it later.
        appType = "QUARINOR";
        if (AppUtils.isProVersion()) {
            appType = "QUARINOR_PRO";
        }
    }

    public String getAppType() {
        return appType;
    }

    public String getCtry() {
        return ctry;
    }

    public String getDid() {
        return did;
    }

    public String getDvid() {
        return dvid;
    }

    public String getLocale() {
        return locale;
    }

    public String getMd() {
        return md;
    }

    public String getMod() {
        return mod;
    }

    public String getOs() {
        return os;
    }

    public String getPara() {
        return para;
    }

    public String getPmcId() {
        return pmcId;
    }

    public String getRef() {
        return ref;
    }

    public String getRid1() {
        return rid1;
    }

    public String getRid2() {
        return rid2;
    }

    public String getTk() {
        return tk;
    }

    public String getTurnstileToken() {
        return turnstileToken;
    }

    public String getVer() {
        return ver;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCtry(String ctry) {
        this.ctry = ctry;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDvid(String dvid) {
        this.dvid = dvid;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public void setPmcId(String pmcId) {
        this.pmcId = pmcId;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setRid1(String rid1) {
        this.rid1 = rid1;
    }

    public void setRid2(String rid2) {
        this.rid2 = rid2;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public void setTurnstileToken(String turnstileToken) {
        this.turnstileToken = turnstileToken;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Builds a new Gson on every call and appends this object's JSON to the "PostBody" prefix.
        // toJson uses the runtime class, so subclass fields appear in the output too, while null
        // fields are left out.
        Gson gson = new Gson();
        return "PostBody" + gson.toJson(this);
    }
}
