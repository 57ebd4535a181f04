/*
 * Holds a server reply's status code and message, and turns that code into user-facing text and
 * into yes/no checks that callers use to sort outcomes. The static helpers build a temporary bean
 * around a bare code, so text can be looked up without a real response. getErrorInfo switches on
 * the code string and falls back to a formatted generic message. The predicates compare fixed code
 * literals. Those written as cod.equals(...) need a non-null cod, while those written as
 * "x".equals(cod) accept null.
 */
package com.pg.smartlocker.data.api.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;

public class BaseResponseBean {
    protected String cod;
    protected String msg;

    /**
     * Only the code is set; msg stays null, so the bean is useful only for code-based lookups such
     * as getErrorInfo and the predicates.
     */
    public static BaseResponseBean createBaseResponseBean(String errorCode){
        BaseResponseBean bean = new BaseResponseBean();
        bean.setCod(errorCode);
        return bean;
    }

    public static String getErrorMessage(String eCode) {
        BaseResponseBean bean = BaseResponseBean.createBaseResponseBean(eCode);
        bean.setCod(eCode);
        return bean.getErrorInfo();
    }

    /**
     * The int is turned into its decimal string first, so 406 becomes "406" and maps to the
     * code_error_406 text.
     */
    public static String getMessage(int code) {
        BaseResponseBean bean = new BaseResponseBean();
        bean.setCod(String.valueOf(code));
        return bean.getErrorInfo();
    }

    /**
     * Static and null-safe: only the exact string "8001" gives true. "8001" has no case in
     * getErrorInfo, so its text comes from the generic default.
     */
    public static boolean isLimitReached(String cod) {
        return "8001".equals(cod);
    }

    public String getCod() {
        return cod;
    }

    public String getErrorInfo() {
        // Null or empty codes give an empty string rather than reaching the switch, where a null
        // would throw.
        if (TextUtils.isEmpty(cod)) return "";
        String codeStr;
        switch (cod) {
            case "200":
                codeStr = UIUtil.getString(R.string.success);
                break;
            case "406":
                codeStr = UIUtil.getString(R.string.code_error_406);
                break;
            // 409 and 410 share one message and are also the first two codes checked by
            // isRejectLogin.
            case "409":
            case "410":
                codeStr = Util.getString(R.string.code_error_409);
                break;
            case "419":
                codeStr = UIUtil.getString(R.string.code_error_419);
                break;
            case "900":
                codeStr = UIUtil.getString(R.string.code_error_900);
                break;
            case "901":
                codeStr = UIUtil.getString(R.string.code_error_901);
                break;
            case "902":
                codeStr = UIUtil.getString(R.string.code_error_902);
                break;
            case "903":
                codeStr = UIUtil.getString(R.string.code_error_903);
                break;
            case "904":
                codeStr = UIUtil.getString(R.string.code_error_904);
                break;
            case "905":
                codeStr = UIUtil.getString(R.string.code_error_905);
                break;
            case "906":
                codeStr = UIUtil.getString(R.string.code_error_906);
                break;
            case "907":
                codeStr = UIUtil.getString(R.string.code_error_907);
                break;
            case "909":
                codeStr = UIUtil.getString(R.string.code_error_909);
                break;
            case "910":
                codeStr = UIUtil.getString(R.string.code_error_910);
                break;
            case "920":
                codeStr = UIUtil.getString(R.string.code_error_920);
                break;
            case "922":
                codeStr = UIUtil.getString(R.string.code_error_922);
                break;
            case "931":
                codeStr = UIUtil.getString(R.string.code_error_hub_931);
                break;
            case "990":
                codeStr = UIUtil.getString(R.string.code_error_990);
                break;
            case "6204":
                codeStr = UIUtil.getString(R.string.password_exists);
                break;
            case "9020":
                codeStr = Util.getString(R.string.code_error_9020);
                break;
            // 9022 and 9028 share the access-user overflow text. Only 9022 counts for
            // isAccessUserFull.
            case "9022":
            case "9028":
                codeStr = Util.getString(R.string.access_user_overflow);
                break;
            case "9023":
                codeStr = UIUtil.getString(R.string.code_error_9023);
                break;
            case "9024":
                codeStr = UIUtil.getString(R.string.code_error_9024);
                break;
            case "9030":
                codeStr = Util.getString(R.string.invalid_code);
                break;
            default:
                // Any unlisted code is substituted into the code_error_9010 pattern. For example,
                // "403" yields that pattern with "403" filled in. This covers the token-expired
                // codes and 8001.
                codeStr = String.format(UIUtil.getString(R.string.code_error_9010), this.cod);
                break;
        }
        return codeStr;
    }

    /**
     * A null or non-numeric code is caught and mapped to -1, so "905" gives 905 while "abc" or
     * null gives -1.
     */
    public int getIntCode() {
        try {
            return Integer.parseInt(cod);
        } catch (Exception e) {
            return -1;
        }
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Like the other cod.equals checks below, this throws if cod was never set.
     */
    public boolean is9031() {
        return cod.equals("9031");
    }

    public boolean is950() {
        return cod.equals("950");
    }

    /**
     * access user 个数达到上限
     */
    public boolean isAccessUserFull() {
        return cod.equals("9022");
    }

    /**
     * quarinor 不存在
     */
    public boolean isDeviceNotExist() {
        return cod.equals("905");
    }

    /**
     * 序列号错误
     */

    public boolean isErrorSerialNumber() {
        return cod.equals("9005");
    }

    /**
     * 个数达到上限
     */
    public boolean isFull() {
        return cod.equals("8888");
    }

    /**
     * quarinor 正在被使用
     */
    public boolean isQuarinorPaired() {
        return cod.equals("419");
    }

    /**
     * True for 419, 905 or 950, combining the paired, device-missing and 950 checks.
     */
    public boolean isLongTermInvalid() {
        return isQuarinorPaired() || isDeviceNotExist() || is950();
    }

    public boolean isNotFond() {
        // The first comparison is null-safe. When it fails on a null cod, equalsIgnoreCase on cod
        // is still reached and throws.
        return "920".equals(cod) || cod.equalsIgnoreCase("-1");
    }

    public boolean isPasswordWrong() {
        return "906".equals(cod);
    }

    /**
     * Null-safe. These four codes mean the login is refused: 409 and 410 show one shared message,
     * while 903 and 904 show their own.
     */
    public boolean isRejectLogin() {
        return "409".equals(cod)
                || "410".equals(cod)
                || "903".equals(cod)
                || "904".equals(cod);
    }

    public boolean isSucess() {
        return "200".equals(cod);
    }

    public boolean isSyncLockFull() {
        return cod.equals("8886");
    }

    public boolean isTokenExpired() {
        // Null-safe. None of 403, 407 or 408 has its own text, so getErrorInfo uses the generic
        // pattern for them.
        return "403".equals(cod) || "407".equals(cod) || "408".equals(cod);
    }

    public boolean isUserIdRepeat() {
        return cod.equals("9021");
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Gson serializes the bean's fields by reflection, so the output includes both cod and
        // msg.
        return "BaseResponseBean{" + new Gson().toJson(this);
    }
}
