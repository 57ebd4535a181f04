/*
 * Static settings layer for the app: each method reads or writes one or a few entries through
 * SpUtils (a few through MMKVUtil), or reads a value from Firebase Remote Config, and many remote
 * values are also copied into local storage so later reads need no fetch. Most per-lock and
 * per-account entries pass their key through buildUserKey, which appends the email returned by
 * getUserEmail, so one lock uuid keeps separate settings for each signed-in account, and
 * saveUserEmail must run before those keys mean anything. Many readers fall back to an entry keyed
 * by the bare uuid when the scoped entry holds an empty string, and a few getters run one-time
 * migrations. Percentage rollouts pair a random number from 0 to 100, drawn once per install, with
 * a remote threshold.
 */
package com.pg.smartlocker.data.config;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.api.network.request.OrderLockSettingRequest;
import com.pg.smartlocker.data.api.network.response.Ad;
import com.pg.smartlocker.data.bean.AppReviewOption;
import com.pg.smartlocker.data.bean.AutoLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.Environment;
import com.pg.smartlocker.data.bean.LiteLockSeriesPairPermission;
import com.pg.smartlocker.data.bean.LockSetting2Bean;
import com.pg.smartlocker.data.bean.LockSettingBean;
import com.pg.smartlocker.data.bean.LocksmithUploadBean;
import com.pg.smartlocker.data.bean.ModelBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.NewFeature;
import com.pg.smartlocker.data.bean.PowerThresholdBean;
import com.pg.smartlocker.data.bean.PushBean;
import com.pg.smartlocker.data.bean.SensorInfo;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.bean.SpecialOtaBean;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.VideoBean;
import com.pg.smartlocker.data.bean.WleNotificationSetting;
import com.pg.smartlocker.data.ble.cmd.PairSensorInfoCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.pay.PayLevel;
import com.pg.smartlocker.pay.PaySupport;
import com.pg.smartlocker.utils.MMKVUtil;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.SpUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds no instance state: all state lives in the persistent stores and remote config, so any
 * caller can use these methods, and a result changes as soon as another caller writes the same key
 * or the signed-in email changes.
 */
public class LockerConfig {

    //是否关闭home app 提示
    public static boolean isGuideToHomeAppClosed() {
        // Defaults to true when nothing is stored, so the home-app guide counts as closed until
        // setGuideToHomeAppClosed writes false.
        return SpUtils.getBoolean("guideToHomeAppIsClose", true);
    }

    public static boolean setGuideToHomeAppClosed(boolean isClosed) {
        return SpUtils.putBoolean("guideToHomeAppIsClose", isClosed);
    }

    public static Environment getEnvironment() {
        // When nothing is stored, the int value of Environment.RELEASE is used, and
        // Environment.Companion.fromValue maps the stored int back to an enum constant.
        int environment = SpUtils.getInt("AlphaEnvironmentConfig",
                Environment.RELEASE.getValue());
        return Environment.Companion.fromValue(environment);
    }

    public static boolean isUserZoneOne() {
        // Compares against the string "1", and getUserZone defaults to "1", so an account with no
        // saved zone counts as zone one.
        return getUserZone().equals("1");
    }

    //获取用户区域
    public static String getUserZone() {
        // This is one global entry, not scoped by account, so saveUserZone overwrites it for
        // whichever user is signed in.
        return SpUtils.getString("user_zone_1208", "1");
    }

    public static void setLastChooseHost(boolean lastChoose) {
        // Written per account through buildUserKey(getUserEmail()); isLastChooseHost reads the
        // same entry and defaults to true.
        SpUtils.putBoolean("last_choose_host_1086", buildUserKey(getUserEmail()), lastChoose);
    }

    public static PowerThresholdBean getPowerThreshold(String key) {

        // The bean built here is returned unchanged when the remote string is empty, so callers
        // get an object with the bean's own field defaults rather than null.
        PowerThresholdBean bean = new PowerThresholdBean();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Registers the bundled XML defaults before the read; the same two-line pattern comes
        // before most remote-config reads in this class.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        String json = remoteConfig.getString(key);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // The remote value must be a JSON object matching PowerThresholdBean; Gson replaces
            // the default bean with the parsed one.
            bean = gson.fromJson(json, PowerThresholdBean.class);
        }

        return bean;
    }

    public static int getVoltageLocalValue() {
        // Per-install rollout number: it is drawn once, stored, and reused on every later call, so
        // a device stays in the same bucket across launches and restarts.
        int value = SpUtils.getInt("voltage_local_value", -1);

        // 第一次获取，生成随机数
        if (value < 0) {
            // Math.random() * 100.0, rounded, gives an integer from 0 to 100 inclusive; 0 and 100
            // each come up half as often as the values between, because only [0, 0.5) rounds to 0
            // and only [99.5, 100) rounds to 100.
            value = (int) Math.round(Math.random() * 100.0);
            SpUtils.putInt("voltage_local_value", value);
        }

        return value;
    }

    public static void saveAddHubStep(int addTime) {
        // The step is written only when the server-time flag is 0 or addTime is -1. Example: with
        // is_use_server_time_0520 never written it reads -1, so saveAddHubStep(3) returns early
        // while saveAddHubStep(-1) is stored; once the flag is 0, any value is stored.
        if (getUseServerTime() != 0 && addTime != -1) return;
        SpUtils.putInt("add_hub_step", addTime);
    }

    public static int getUseServerTime() {
        // Reads -1 when the flag has never been written, which saveAddHubStep treats as "not 0".
        return SpUtils.getInt("is_use_server_time_0520", -1);
    }

    public static PayLevel getPayLevel() {
        // The integer score is stored per account and defaults to the level of PayLevel.NONE;
        // PayLevel.Companion.getPayLevel turns it back into the enum.
        int score = SpUtils.getInt("account_subscription_level_1183", buildUserKey(getUserEmail()), PayLevel.NONE.getLevel());
        return PayLevel.Companion.getPayLevel(score);
    }

    // 保存订阅等级
    public static void saveAccountSubscriptionLevel(int level) {
        SpUtils.putInt("account_subscription_level_1183", buildUserKey(getUserEmail()), level);
    }

    public static void saveVoltage(String uuid, int value, long timestamp) {
        // The value and timestamp keys are fixed prefixes followed by the raw uuid, without
        // buildUserKey, so every account on the device shares them; getVoltage and getVoltageTime
        // read them back.
        SpUtils.putInt("voltage" + uuid, value);
        SpUtils.putLong("voltageTime" + uuid, timestamp);
    }

    public static void saveVoltageForRe(String uuid, int value, long timestamp) {
        // Same layout as saveVoltage under separate ForRe prefixes, so the two kinds of reading
        // never overwrite each other.
        SpUtils.putInt("voltageForRe" + uuid, value);
        SpUtils.putLong("voltageTimeForRe" + uuid, timestamp);
    }


    public static void saveAmazonRecommendedInfo(String info) {
        SpUtils.putString("amazon_recommended_info", info);
    }

    public static String getAmazonRecommendedInfo() {
        return SpUtils.getString("amazon_recommended_info");
    }

    public static void saveAmazonRecommendedTimeInterval(Long value) {
        // -1 is stored as is, as a marker; any other value is taken as a duration in milliseconds
        // and stored as an absolute deadline. Example: value 3600000 saved at time T stores T +
        // 3600000, one hour after the save.
        if (value == -1L) {
            SpUtils.putLong("amazon_recommended_time_interval", value);
        } else {
            SpUtils.putLong("amazon_recommended_time_interval", System.currentTimeMillis() + value);
        }
    }

    public static void saveAmazonMaxPop(long pop) {
        SpUtils.putLong("amazon_max_pop", pop);
    }

    public static boolean isVoltageLow() {
        // Compares this install's fixed number from 0 to 100 with the remote voltage_ratio,
        // inclusive on the ratio side. Example: ratio 30 selects installs that drew 0 through 30,
        // about 30.5% of them; ratio 0 still selects the roughly 0.5% that drew 0.
        int ratio = getVoltageRatio();
        int local = getVoltageLocalValue();
        LogUtils.debugCommand("is Open voltage:" + (local <= ratio));
        return local <= ratio;
    }

    public static boolean isPayOpen() {
        // Both pay flags are per-account copies written by saveIsOpenPay and saveIsOpenPayUat;
        // before the first copy, this flag reads false and the UAT flag reads true.
        return SpUtils.getBoolean("is_open_pay", buildUserKey(getUserEmail()), false);
    }

    public static boolean isPayUatOpen() {
        return SpUtils.getBoolean("is_open_pay_uat", buildUserKey(getUserEmail()), true);
    }

    public static boolean isOpenPgd768() {
        // Any positive remote value turns the model on; 0 or a negative value turns it off.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        long pgd768 = remoteConfig.getLong("open_pgd768");
        return pgd768 > 0L;
    }

    public static boolean isOpenPgd698() {
        // Same positive-means-on rule as isOpenPgd768, with its own remote key.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        long pgd698 = remoteConfig.getLong("open_pgd698");
        return pgd698 > 0L;
    }

    public static boolean isOpenPgv528() {
        // Same positive-means-on rule as isOpenPgd768, with its own remote key.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        long pgv528 = remoteConfig.getLong("open_pgv528");
        return pgv528 > 0L;
    }

    public static boolean shouldSkipProduct() {
        // True while the installed version code is below the remote skip_product value. Example:
        // version code 150 with remote 151 skips; remote 150 or 0 does not.
        int version = Util.getAppVersionCode();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        long skipProduct = remoteConfig.getLong("skip_product");
        return version < skipProduct;
    }

    public static boolean isPairTheftEnabled(String uuid) {
        // Per lock and per account, false by default; updateLastPairLightVersion copies this flag
        // into its own entry.
        return SpUtils.getBoolean("pairLed__0901", buildUserKey(uuid), false);
    }

    public static void setPairTheftEnabled(String uuid, boolean value) {
        SpUtils.putBoolean("pairLed__0901", buildUserKey(uuid), value);
    }

    public static void setSingleUnlockButtonGuideShown(boolean value) {
        SpUtils.putBoolean("is_show_single_unlock_button_guide_popup", value);
    }

    public static boolean isSingleUnlockButtonGuideShown() {
        // Defaults to true when nothing has been written.
        return SpUtils.getBoolean("is_show_single_unlock_button_guide_popup", true);
    }

    public static void setHouseChanged(boolean value) {
        // Keyed by the raw email rather than through buildUserKey, unlike most per-account
        // entries; isHouseChanged reads it with a false default.
        SpUtils.putBoolean("is_changed_house_1158", getUserEmail(), value);
    }

    public static boolean isHouseChanged() {
        return SpUtils.getBoolean("is_changed_house_1158", getUserEmail(), false);
    }

    public static void setProductRegistrationUploaded(String uuid, boolean value) {
        SpUtils.putBoolean("Upload_Product_Registration_1212", buildUserKey(uuid), value);
    }

    public static boolean isProductRegistrationUploaded(String uuid) {
        // Defaults to true, so a lock counts as uploaded until setProductRegistrationUploaded
        // writes false for it under the current account.
        return SpUtils.getBoolean("Upload_Product_Registration_1212", buildUserKey(uuid), true);
    }

    public static void saveFreeMax(String value) {
        // Keyed by the raw email; getFreeMax reads it back with "0" as its default.
        SpUtils.putString("free_max", getUserEmail(), value);
    }

    public static void saveLightUpgradeNotify(String uuid, boolean value) {
        SpUtils.putBoolean("light_upgrade_notify_1214", buildUserKey(uuid), value);
    }

    public static boolean isLightUpgradeNotify(String uuid) {
        return SpUtils.getBoolean("light_upgrade_notify_1214", buildUserKey(uuid), false);
    }

    public static boolean updateLastPairLightVersion(String uuid) {
        // Snapshots the current pair-theft flag into last_pair_light_version_1146 and returns the
        // write result; hasLastPairLightVersion only checks that this entry exists.
        return SpUtils.putBoolean("last_pair_light_version_1146", buildUserKey(uuid), isPairTheftEnabled(uuid));
    }

    public static void saveLightVersion(String uuid, String value) {
        SpUtils.putString("light_version_1213", buildUserKey(uuid), value);
    }

    public static String getLightVersion(String uuid) {

        String value = SpUtils.getString("light_version_1213", buildUserKey(uuid), "");
        // "0.00.00" is treated as no version and turned into an empty string, the same result as a
        // lock with nothing saved.
        if (value.equals("0.00.00")) {
            return "";
        }
        return value;
    }

    public static int getLightSensitivity(String uuid) {
        // Defaults to 1 when no sensitivity has been saved for this lock and account.
        return SpUtils.getInt("light_sensitivity_1132", buildUserKey(uuid), 1);
    }

    public static void saveLastLightOtaVersion(String uuid, String version) {
        SpUtils.putString("last_light_version_1134", buildUserKey(uuid), version);
    }

    public static String getLastLightVersion(String uuid) {
        // Returns null when nothing was saved, so callers can tell "never recorded" from a saved
        // version string.
        return SpUtils.getString("last_light_version_1134", buildUserKey(uuid), null);
    }

    public static Boolean isSwitchMode(String uuid) {
        // The primitive read is boxed into a Boolean; it is never null here and defaults to false.
        return SpUtils.getBoolean("is_switch_mode", buildUserKey(uuid), false);
    }

    public static void saveUnlockPushSwitch(String uuid, Boolean flag) {
        SpUtils.putBoolean("unlock_push_switch", buildUserKey(uuid), flag);
    }

    public static boolean isUnlockPushOn(String uuid) {
        return SpUtils.getBoolean("unlock_push_switch", buildUserKey(uuid), false);
    }

    public static void setDoorSensorSwitch(String uuid, Boolean flag) {
        SpUtils.putBoolean("door_sensor_switch", buildUserKey(uuid), flag);
    }

    public static boolean isDoorSensorSwitchOn(String uuid) {
        // Defaults to true, so the door sensor counts as on until setDoorSensorSwitch writes
        // false.
        return SpUtils.getBoolean("door_sensor_switch", buildUserKey(uuid), true);
    }

    public static void setDoorSensorPushSwitch(String uuid, Boolean flag) {
        SpUtils.putBoolean("door_sensor_push_switch", buildUserKey(uuid), flag);
    }

    public static boolean isDoorSensorPushOn(String uuid) {
        // Defaults to false, unlike the door sensor switch itself.
        return SpUtils.getBoolean("door_sensor_push_switch", buildUserKey(uuid), false);
    }

    public static int getWirelessDoorSensorStatus(String uuid) {
        // The key is the uuid followed by a fixed suffix, not account-scoped; the default is 2 and
        // a stored 0 is also reported as 2, so callers see only stored positive values or 2.
        int status = SpUtils.getInt(uuid + "wirelessDoorSensorStatus", 2);
        if (status == 0) {
            return 2;
        }
        return status;
    }

    public static void saveWirelessDoorSensorStatus(String uuid, int value) {
        // Values of 0 or below are dropped, so such a write leaves the previous status in place.
        if (value > 0)
            SpUtils.putInt(uuid + "wirelessDoorSensorStatus", value);
    }

    // 固件ota时，close 了update pir setting
    public static int getOtaToClosePir(String uuid) {
        // Reads -1 when nothing has been saved for this lock and account.
        return SpUtils.getInt("otaToClosePir", buildUserKey(uuid), -1);
    }

    public static void saveOtaToClosePir(String uuid, int value) {

        SpUtils.putInt("otaToClosePir", buildUserKey(uuid), value);
    }

    public static void setFingerprintSpecialMode(String uuid, String model) {
        // Only the exact string "1" turns the mode on; null, empty or any other text stores false,
        // and enableFingerprintSpecialMode writes true directly.
        boolean isMode = false;
        if (!TextUtils.isEmpty(model)) {
            isMode = model.equals("1");
        }
        SpUtils.putBoolean("is_turn_on_fingerprint_special_mode_1162", buildUserKey(uuid), isMode);
    }

    public static boolean isFingerprintSpecialMode(String uuid) {
        return SpUtils.getBoolean("is_turn_on_fingerprint_special_mode_1162", buildUserKey(uuid), false);
    }

    public static void enableFingerprintSpecialMode(String uuid) {
        SpUtils.putBoolean("is_turn_on_fingerprint_special_mode_1162", buildUserKey(uuid), true);
    }

    public static String getAlexaLinkState() {
        // Global rather than per account, with an empty string when unset.
        return SpUtils.getString("AlexaLinkState", "");
    }

    public static boolean saveAlexaLinkState(String link) {
        return SpUtils.putString("AlexaLinkState", link);
    }

    public static void setProfessionMode(String uuid, String mode) {
        boolean isMode = false;
        // Any case of "PM" turns the flag on, for example "pm" or "Pm"; null, empty or other
        // values store false.
        if (!TextUtils.isEmpty(mode)) {
            isMode = mode.equalsIgnoreCase("PM");
        }
        SpUtils.putBoolean("is_profession_mode_1165", buildUserKey(uuid), isMode);
    }

    public static boolean isProfessionMode(String uuid) {
        return SpUtils.getBoolean("is_profession_mode_1165", buildUserKey(uuid), false);
    }

    public static void enableProfessionMode(String uuid) {
        SpUtils.putBoolean("is_profession_mode_1165", buildUserKey(uuid), true);
    }

    public static void clearProfessionMode(String uuid) {
        SpUtils.putBoolean("is_profession_mode_1165", buildUserKey(uuid), false);
    }

    public static boolean isBindTapcom(String uuid) {
        // The scoped uuid is appended to the prefix and used as one key in the default store, so
        // setBindTapcom must build the key the same way.
        return SpUtils.getBoolean("isBindTapcom" + buildUserKey(uuid), false);
    }

    public static boolean setBindTapcom(String uuid, boolean isBind) {
        return SpUtils.putBoolean("isBindTapcom" + buildUserKey(uuid), isBind);
    }

    public static void setSecurityBoxGuideDismissed(String uuid) {
        // Writes false, so isSecurityBoxGuideShown, which defaults to true, returns false for this
        // lock and account after a dismissal.
        SpUtils.putBoolean("security_box_guide_1159", buildUserKey(uuid), false);
    }

    public static boolean isSecurityBoxGuideShown(String uuid) {
        return SpUtils.getBoolean("security_box_guide_1159", buildUserKey(uuid), true);
    }

    public static void setEBadgeHighRandomNumber(String uuid, String randomNumber) {
        // Both random-number strings are kept per lock and account; their getters return an empty
        // string when nothing was saved.
        SpUtils.putString("e_badge_high_random_number_1171", buildUserKey(uuid), randomNumber);
    }

    public static String getEBadgeHighRandomNumber(String uuid) {
        return SpUtils.getString("e_badge_high_random_number_1171", buildUserKey(uuid), "");
    }

    public static void setEBadgeLowRandomNumber(String uuid, String randomNumber) {
        SpUtils.putString("e_badge_low_random_number_1171", buildUserKey(uuid), randomNumber);
    }

    public static String getEBadgeLowRandomNumber(String uuid) {
        return SpUtils.getString("e_badge_low_random_number_1171", buildUserKey(uuid), "");
    }

    public static void saveWleNotificationSetting(String uuid, WleNotificationSetting setting) {

        Gson gson = new Gson();

        // Gson serializes the setting; if that gives an empty string, the JSON of
        // WleNotificationSetting.createDefault() is stored instead.
        String json = gson.toJson(setting);
        if (TextUtils.isEmpty(json)) {
            json = gson.toJson(WleNotificationSetting.createDefault());
        }

        SpUtils.putString("wle_lock_notification_setting_1191", buildUserKey(uuid), json);
    }

    public static WleNotificationSetting getWleNotificationSetting(String uuid) {

        Gson gson = new Gson();

        // The default object is serialized first so that a missing entry reads as default JSON and
        // goes through the same parse as a stored one.
        String defaultJSON = gson.toJson(WleNotificationSetting.createDefault());
        String json = SpUtils.getString("wle_lock_notification_setting_1191", buildUserKey(uuid), defaultJSON);

        // An empty stored string skips parsing and returns a fresh default object.
        if (TextUtils.isEmpty(json)) {
            return WleNotificationSetting.createDefault();
        }

        return gson.fromJson(json, WleNotificationSetting.class);
    }

    // 保存配件信息
    public static void saveAccessoriesSensors(String uuid, ArrayList<SensorInfo> sensorInfoList) {

        // PairSensorInfoCmd.serializeSensors produces the string form that getAccessoriesSensors
        // parses back with parsingSensors, so the two must keep the same format.
        String sensorsInfo = PairSensorInfoCmd.serializeSensors(sensorInfoList);

        SpUtils.putString("AccessoriesInfo", buildUserKey(uuid), sensorsInfo);
    }

    // 获取配件信息
    public static ArrayList<SensorInfo> getAccessoriesSensors(String uuid) {

        // The list starts empty and parsingSensors fills it in place, reading from offset 0; with
        // nothing stored, the parse input is an empty string.
        ArrayList<SensorInfo> sensorInfoList = new ArrayList<>();
        String infoJSON = SpUtils.getString("AccessoriesInfo", buildUserKey(uuid), "");

        PairSensorInfoCmd.parsingSensors(infoJSON, 0, sensorInfoList);

        return sensorInfoList;
    }

    public static String getTimeZoneCountryCode(String uuid) {

        // getStringValue takes no default; when the scoped read comes back empty, the entry under
        // the bare uuid is read instead.
        String value = SpUtils.getStringValue("timeZone_countryCode_123658", buildUserKey(uuid));
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getStringValue("timeZone_countryCode_123658", uuid);
        }
        return value;
    }

    public static void saveLastMillis(long lastMillis) {
        SpUtils.putLong("lastMillisKey", lastMillis);
    }

    public static Long getLastMillis() {
        // Returns a boxed Long that reads -1 when no time has been saved.
        return SpUtils.getLong("lastMillisKey", -1L);
    }

    public static long getLastSetOacTime(String uuid) {

        // Effectively returns the later of the stored OAC set time and the global OMK update time,
        // and saves the later one. Example: stored 100 with OMK 250 writes 250 and returns 250;
        // stored 300 with OMK 250 returns 300 unchanged.
        long lastSetTime = SpUtils.getLong("last_set_oac_time_1060", buildUserKey(uuid), 0L);
        long omkLastUpdateTime = LockerConfig.getOmkLastUpdateTime();
        if (omkLastUpdateTime > lastSetTime) {
            saveLastSetOacTime(uuid, omkLastUpdateTime);
        }
        // Re-reads the store after the possible write instead of returning a local variable, so
        // the result is whatever the store now holds.
        return SpUtils.getLong("last_set_oac_time_1060", buildUserKey(uuid), 0L);
    }

    /**
     * 获取上次修改oac 的时间
     *
     * @param uuid
     * @return
     */
    public static long getLastChangeOacTime(String uuid) {
        // Reads 0 when no change has been recorded for this lock and account.
        return SpUtils.getLong("last_change_oac_time_1069", buildUserKey(uuid), 0L);
    }

    /**
     * 保存上次修改oac 的时间
     *
     * @param uuid
     * @param lastSetOacTime
     */
    public static void saveLastChangeOacTime(String uuid, long lastSetOacTime) {
        SpUtils.putLong("last_change_oac_time_1069", buildUserKey(uuid), lastSetOacTime);
    }

    public static boolean isAutoLockStatusOn(String uuid) {
        // Defaults to true, so auto-lock counts as on for locks whose status was never saved.
        return SpUtils.getBoolean("auto_lock_status_1059", buildUserKey(uuid), true);
    }

    // 扫描开锁时间间隔
    public static void setScanUnlockTime(long time) {
        // Global interval; getScanUnlockTime returns -1 when it was never set.
        SpUtils.putLong("ScanUnlockTime", time);
    }

    public static long getScanUnlockTime() {
        return SpUtils.getLong("ScanUnlockTime", -1L);
    }

    public static void setScanUnlockOpen(boolean open) {
        SpUtils.putBoolean("isScanUnlockOpen", open);
    }

    // 是否打开扫码开锁功能 默认是true
    public static boolean isScanUnlockOpen() {
        // Global flag shared by every account on the device.
        return SpUtils.getBoolean("isScanUnlockOpen", true);
    }

    public static int getScanUnlockTempNum() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        long num = remoteConfig.getLong("scan_unlock_temp_num");
        // The remote long is narrowed to int, so a value outside the int range would wrap.
        return (int) num;
    }

    public static int getScanUnlockHostNum() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        long num = remoteConfig.getLong("scan_unlock_host_num");
        // Same narrowing to int as getScanUnlockTempNum, with its own remote key.
        return (int) num;
    }

    public static int getScanUnlockRandomValue() {
        // Same one-time bucket from 0 to 100 as getVoltageLocalValue, stored under its own key, so
        // each rollout draws an independent number.
        int value = SpUtils.getInt("use_scan_unlock_random_value", -1);

        // 第一次获取，生成随机数
        if (value < 0) {
            value = (int) Math.round(Math.random() * 100.0);
            SpUtils.putInt("use_scan_unlock_random_value", value);
        }

        return value;
    }

    public static boolean isScanUnlockRateOk() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        int num = (int) remoteConfig.getLong("scan_unlock_rate");
        // Inclusive comparison: a remote scan_unlock_rate of 50 admits installs that drew 0
        // through 50; a rate of 100 or more admits all.
        return getScanUnlockRandomValue() <= num;
    }

    /**
     * 是否设置过夏令时
     */
    public static boolean isDstTimeZoneSet(String uuid) {
        // Per lock and account, false until setDstTimeZoneSet writes a value.
        return SpUtils.getBoolean("is_set_dst_time_zone", buildUserKey(uuid), false);
    }

    public static void saveIsOpenPay(FirebaseRemoteConfig remoteConfig) {
        // Copies the remote flag into a per-account entry, so the value isPayOpen returns belongs
        // to whichever account was signed in when this ran.
        boolean isOpenPay = remoteConfig.getBoolean("is_open_pay");
        SpUtils.putBoolean("is_open_pay", buildUserKey(getUserEmail()), isOpenPay);

    }


    public static void saveIsOpenPayUat(FirebaseRemoteConfig remoteConfig) {
        // Same per-account copy for the UAT flag, read by isPayUatOpen with a true default.
        boolean isOpenPay = remoteConfig.getBoolean("is_open_pay_uat");
        SpUtils.putBoolean("is_open_pay_uat", buildUserKey(getUserEmail()), isOpenPay);
    }


    public static void saveScreenVersion(String uuid, String version) {
        SpUtils.putString("screen_version_1131", buildUserKey(uuid), version);
    }

    public static String getScreenVersion(String uuid) {
        // Returns an empty string when no screen version was saved.
        return SpUtils.getString("screen_version_1131", buildUserKey(uuid), "");
    }

    public static void saveSubVersion(String uuid, String version) {
        SpUtils.putString("sub_version_version_1160", buildUserKey(uuid), version);
    }

    public static String getSubVersion(String uuid) {
        // Same entry getCurrentSubVersion reads; empty string by default.
        return SpUtils.getString("sub_version_version_1160", buildUserKey(uuid), "");
    }

    public static void saveLastSubVersion(String uuid, String version) {
        SpUtils.putString("last_sub_version_version_1161", buildUserKey(uuid), version);
    }

    public static String getLastSubVersion(String uuid) {
        // Returns null, not an empty string, when nothing was saved.
        return SpUtils.getString("last_sub_version_version_1161", buildUserKey(uuid), null);
    }

    public static boolean setAutoLockStatus(String uuid, boolean value) {
        return SpUtils.putBoolean("auto_lock_status_1059", buildUserKey(uuid), value);
    }

    public static String getAutoLockFormatTime(BluetoothBean bean) {
        // Wraps the stored auto-lock string in an AutoLockBean so its getFormatTime builds the
        // display text; bean.getUuid picks the per-account entry.
        AutoLockBean autoLockBean = new AutoLockBean();
        String time = getAutoLock(bean.getUuid());
        autoLockBean.setTime(time);
        return autoLockBean.getFormatTime();
    }

    public static List getAutoLockTimeList(BluetoothBean bean) {
        // Builds one AutoLockBean per option, checking the fixed option that equals the stored
        // value or, for the custom option, a positive stored value that matches no option string.
        // Example: stored "45" with no "45" option checks only the custom entry; stored "0" checks
        // a "0" option if one exists and leaves custom unchecked.
        List<AutoLockBean> list = new ArrayList<>();

        String[] options = getAutoLockTimeOptions(bean);
        String value = getAutoLock(bean.getUuid());
        for (String time : options) {
            AutoLockBean autoLockBean = new AutoLockBean();
            autoLockBean.setTime(time);
            if (autoLockBean.isCustom()) {
                // Integer.parseInt expects the stored value to be a decimal integer string;
                // getAutoLock supplies "0" when nothing is stored.
                boolean isChecked = Integer.parseInt(value) > 0 && !Arrays.asList(options).contains(value);
                autoLockBean.setChecked(isChecked);
            } else {
                autoLockBean.setChecked(time.equals(value));
            }
            list.add(autoLockBean);
        }
        return list;
    }

    public static String[] getAutoLockTimeOptions(BluetoothBean bean) {
        // The checks run in this order and the first matching capability picks the list, so a
        // PGI301 lock gets its own list even if it also reports one of the later capabilities.
        if (bean.isPGI301()) {
            return UIUtil.getStringArray(R.array.pgi301_auto_lock_time_list);

        } else if (bean.isSupportAutoInAutoLockTime()) {

            return UIUtil.getStringArray(R.array.wle_custom_auto_lock_time_list);

        } else if (bean.isSupportAutoLockTime30S()) {
            return UIUtil.getStringArray(R.array.auto_lock_time_list_special);

        } else if (bean.unSupportAutoLockTime5M()) {
            return UIUtil.getStringArray(R.array.auto_lock_time_list_only_support);

        } else if (bean.isSupportCustomAutoLockTime()) {
            return UIUtil.getStringArray(R.array.custom_auto_lock_time_list);

        } else {
            return UIUtil.getStringArray(R.array.auto_lock_time_list);
        }
    }

    public static boolean setAutoLockReceiverEnabled(boolean value) {
        // Global flag, read by isAutoLockReceiverEnabled with a false default.
        return SpUtils.putBoolean("is_receive_auto_lock_receiver_1017", value);
    }

    public static boolean isAutoLockReceiverEnabled() {
        return SpUtils.getBoolean("is_receive_auto_lock_receiver_1017", false);
    }

    public static void saveTimeZoneId(String timeZoneId, String uuid) {
        // The time zone id comes first and the uuid second, the reverse of most savers in this
        // class.
        SpUtils.putString("timeZoneId_886", buildUserKey(uuid), timeZoneId);
    }

    public static String getTimeZoneId(String uuid) {
        // Scoped read first; an empty result falls back to the entry under the bare uuid.
        String value = SpUtils.getStringValue("timeZoneId_886", buildUserKey(uuid));
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getStringValue("timeZoneId_886", uuid);
        }
        return value;
    }

    public static void saveAutoLock(String uuid, String time) {
        SpUtils.putString("auto_lock_1029", buildUserKey(uuid), time);
    }

    public static String getAutoLock(String uuid) {
        // Because the default is "0", the bare-uuid fallback runs only when an empty string is
        // actually stored under the scoped key, not when the entry is missing.
        String value = SpUtils.getString("auto_lock_1029", buildUserKey(uuid), "0");
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("auto_lock_1029", uuid, "0");
        }
        return value;
    }

    public static void saveAlarmModeHistory(String uuid, String alarmHistory) {
        // The alarm-mode and auto-lock histories are kept per lock and account and are removed by
        // clearLockSettings.
        SpUtils.putString("lock_setting_alarm_mode_history_1034", buildUserKey(uuid), alarmHistory);
    }

    public static void saveAutoLockHistory(String uuid, String autoLockHistory) {
        SpUtils.putString("lock_setting_auto_lock_history_1033", buildUserKey(uuid), autoLockHistory);
    }

    public static String getAlarmModeHistory(String uuid) {
        // Same fallback rule as getAutoLock with a default of "1"; the fallback runs only when an
        // empty string is stored.
        String value = SpUtils.getString("lock_setting_alarm_mode_history_1034", buildUserKey(uuid), "1");
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("lock_setting_alarm_mode_history_1034", uuid, "1");
        }
        return value;
    }

    public static String getAutoLockHistory(String uuid) {
        // Same fallback rule with a default of "0".
        String value = SpUtils.getString("lock_setting_auto_lock_history_1033", buildUserKey(uuid), "0");
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("lock_setting_auto_lock_history_1033", uuid, "0");
        }
        return value;
    }

    public static void setSubAdminShowRemark(String remarkName, String uuid, boolean need) {

        // The remark name and uuid are joined before scoping. Example: remark "R" and uuid "U1"
        // give buildUserKey("RU1"), that is "RU1_" followed by the account email;
        // isSubAdminShowRemark defaults to true.
        SpUtils.putBoolean("lockSubAdminShowRemark_1085", buildUserKey(remarkName + uuid), need);
    }

    public static boolean isSubAdminShowRemark(String remarkName, String uuid) {

        return SpUtils.getBoolean("lockSubAdminShowRemark_1085", buildUserKey(remarkName + uuid), true);
    }

    public static boolean isQuickAccessToUnlock() {
        // Global flag written by setQuickAccessToUnlock, false by default.
        return SpUtils.getBoolean("is_quick_access_to_unlock_1054", false);
    }

    public static String getSlide(String uuid) {
        // One of the five fields saveLockSetting2 writes together; each getter has its own default
        // ("0" here) and falls back to the bare uuid only when the scoped entry holds an empty
        // string.
        String value = SpUtils.getString("lock_setting_2_slide_1059", buildUserKey(uuid), "0");
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("lock_setting_2_slide_1059", uuid, "0");
        }
        return value;
    }

    public static String getSensor(String uuid) {
        String value = SpUtils.getString("lock_setting_2_sensor_1059", buildUserKey(uuid), "0");
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("lock_setting_2_sensor_1059", uuid, "0");
        }
        return value;
    }

    public static String getBluetoothVoiceOrDefault(String uuid, String defaultValue) {
        // The caller picks the default, which lets getLockSetting2 use "0" or "1" according to the
        // lock model; getBluetoothVoice is the variant with a fixed "1".
        String value = SpUtils.getString("lock_setting_2_bluetoothVoice_1059", buildUserKey(uuid), defaultValue);
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("lock_setting_2_bluetoothVoice_1059", uuid, defaultValue);
        }
        return value;
    }

    public static String getBluetoothVoice(String uuid) {
        String value = SpUtils.getString("lock_setting_2_bluetoothVoice_1059", buildUserKey(uuid), "1");
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("lock_setting_2_bluetoothVoice_1059", uuid, "1");
        }
        return value;
    }

    public static String getAutoType(String uuid) {
        // Default is the two-character string "00", not "0".
        String value = SpUtils.getString("lock_setting_2_auto_type_1059", buildUserKey(uuid), "00");
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("lock_setting_2_auto_type_1059", uuid, "00");
        }
        return value;
    }

    //copy Fingerprint type
    public static String getCopyFingerprintAudio(String uuid) {
        // Default "1"; written by saveLockSetting2 from the bean's copy-fingerprint-audio field.
        String value = SpUtils.getString("lock_setting_2_copy_fingerprint_audio_1060", buildUserKey(uuid), "1");
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("lock_setting_2_copy_fingerprint_audio_1060", uuid, "1");
        }
        return value;
    }

    public static boolean saveLockSettingType(String uuid, int type) {
        // Stored per lock and account and read by getLockSettingType with a default of 0.
        return SpUtils.putInt("lock_setting_type_1214", buildUserKey(uuid), type);
    }

    public static int getLockSettingType(String uuid) {
        return SpUtils.getInt("lock_setting_type_1214", buildUserKey(uuid), 0);
    }

    public static boolean saveLastSetOacTime(String uuid, long lastSetOacTime) {
        // Returns the write result; getLastSetOacTime can also call this when the OMK update time
        // is newer.
        return SpUtils.putLong("last_set_oac_time_1060", buildUserKey(uuid), lastSetOacTime);
    }

    public static void saveOneDaySetShortOacTimes(String uuid, int times) {
        // Per lock and account; reads 0 when nothing was saved.
        SpUtils.putInt("one_day_set_short_oac_times_1082", buildUserKey(uuid), times);
    }

    public static int getOneDaySetShortOacTimes(String uuid) {
        return SpUtils.getInt("one_day_set_short_oac_times_1082", buildUserKey(uuid), 0);
    }

    public static void saveLastDaySetShortOacTime(String uuid, String time) {
        SpUtils.putString("last_day_set_short_oac_time_1081", buildUserKey(uuid), time);
    }

    public static String getLastDaySetShortOacTime(String uuid) {
        // With nothing stored, the default is today's date string computed at call time, so an
        // unset record always reads as today.
        return SpUtils.getString("last_day_set_short_oac_time_1081", buildUserKey(uuid), TimeUtils.getTodayDateString());
    }

    public static void setOneTimeShortOacSuccess(String uuid, boolean isSuccess) {
        SpUtils.putBoolean("is_set_one_time_short_oac_success_1080", buildUserKey(uuid), isSuccess);
    }

    public static boolean isOneTimeShortOacSuccess(String uuid) {
        // Defaults to true, so a lock with no record counts as a success.
        return SpUtils.getBoolean("is_set_one_time_short_oac_success_1080", buildUserKey(uuid), true);
    }

    public static void setStartHandle(String uuid, boolean isStartHandle) {
        LogUtils.logDebug("保存学习把手状态 uuid:" + uuid + "   isSH:" + isStartHandle);
        // Logs before the write so the debug log shows each value saved for the lock.
        SpUtils.putBoolean("startHandle_1204", buildUserKey(uuid), isStartHandle);
    }

    public static boolean isStartHandle(String uuid) {
        boolean isRaySH = SpUtils.getBoolean("startHandle_1204", buildUserKey(uuid), false);
        LogUtils.logDebug("保存学习把手状态 uuid:" + uuid + "   isSH:" + isRaySH);
        return isRaySH;
    }

    public static void savePromptSamsungPushTime(long time) {
        // The time entry and the prompted flag share one group but use "time-" and "push-"
        // prefixes on the scoped key, so they never collide.
        SpUtils.putLong("promptSamsungPushDialog", "time-" + buildUserKey(getUserEmail()), time);
    }

    public static long getPromptSamsungPushTime() {
        return SpUtils.getLong("promptSamsungPushDialog", "time-" + buildUserKey(getUserEmail()), 0L);
    }

    public static void setPromptSamsungPushDialog(boolean isPrompt) {
        SpUtils.putBoolean("promptSamsungPushDialog", "push-" + buildUserKey(getUserEmail()), isPrompt);
    }

    public static boolean isSamsungPushDialogPrompted() {
        // Defaults to true when no choice has been recorded for this account.
        return SpUtils.getBoolean("promptSamsungPushDialog", "push-" + buildUserKey(getUserEmail()), true);
    }

    // 服务端下发的 des3 key
    public static void saveDes3Key(String key) {
        // Null or empty keys are ignored, so a previously stored key survives a blank value.
        if (!TextUtils.isEmpty(key)) {
            SpUtils.putString("des3_key_from_server", key);
        }
    }

    // 服务端下发的 des3 key
    public static String getDes3Key() {
        String key = SpUtils.getString("des3_key_from_server", "");
        // Returns "" when nothing was saved and logs an error in that case; callers get the empty
        // string, never null.
        if (key.equals("")) {
            Log.e("LockerConfig", "des 3 key from = " + key);
        }
        return key;
    }

    public static boolean setRainModeOn(String uuid, boolean swh) {

        // Returns the write result; isRainModeOn reads the same per-lock entry with a false
        // default.
        return SpUtils.putBoolean("is_on_rain_mode_1147", buildUserKey(uuid), swh);
    }

    public static boolean isRainModeOn(String uuid) {
        return SpUtils.getBoolean("is_on_rain_mode_1147", buildUserKey(uuid), false);
    }

    public static void saveLastAppReviewTime(long time) {
        SpUtils.putLong("last_app_review_time_1127", time);
    }

    public static long getInstallReviewIntervalMillis() {
        AppReviewOption option = getAppReviewOption();
        if (option != null)
            return option.getInstallReviewDays() * 86400000;

        // Without a remote option the default 604,800,000 ms is seven days.
        return 604800000L;
    }

    public static long getEveryTimeIntervalMillis() {
        AppReviewOption option = getAppReviewOption();
        if (option != null)
            return option.getEveryTimeDays() * 86400000;
        // Default 2,592,000,000 ms is thirty days.
        return 2592000000L;
    }

    public static AppReviewOption getAppReviewOption() {

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        String appReview = remoteConfig.getString("in_app_review");
        // Returns null when the remote string is empty; otherwise Gson parses the JSON into
        // AppReviewOption.
        if (!TextUtils.isEmpty(appReview)) {
            Gson json = new Gson();
            return json.fromJson(appReview, AppReviewOption.class);
        }

        return null;
    }

    public static long getLastAppReviewTimeValue() {
        // Reads 0 when no review time has been saved.
        return SpUtils.getLong("last_app_review_time_1127", 0L);
    }

    public static void saveInstalledAppTime(long time) {
        SpUtils.putLong("installed_app_time_1215", time);
    }

    public static long getLastAppReviewTime() {
        return SpUtils.getLong("installed_app_time_1215", 0L);
    }

    public static void saveInstallOrUpgradeTime() {
        // Stamps the current time in milliseconds; isDayPassedSinceInstall measures from this
        // value.
        SpUtils.putLong("install_or_upgrade_time_1214", System.currentTimeMillis());
    }

    public static long getInstallOrUpgradeTime() {
        return SpUtils.getLong("install_or_upgrade_time_1214", 0L);
    }

    public static boolean isAddEkeyEnabled() {
        // The key is buildUserKey of a fixed name, so the flag is per account inside the
        // workSpaceConfig group.
        return SpUtils.getBoolean("workSpaceConfig", buildUserKey("workSpaceAddEkey"), false);
    }

    public static boolean isAccountCp() {
        // Keyed by a fixed prefix plus the raw current email, while setAccountCp takes the email
        // as an argument and can write it for any account.
        return SpUtils.getBoolean("workSpaceConfig", "accountIsCp_" + getUserEmail(), false);
    }

    public static boolean setAccountCp(String email, boolean value) {
        return SpUtils.putBoolean("workSpaceConfig", "accountIsCp_" + email, value);
    }

    public static void setAddEkeyEnabled(boolean isAddEKey) {
        SpUtils.putBoolean("workSpaceConfig", buildUserKey("workSpaceAddEkey"), isAddEKey);
    }

    public static void saveSyncLockData(FirebaseRemoteConfig remoteConfig) {
        // Copies the remote value unconditionally, including 0, unlike the guide-video savers that
        // skip empty values.
        SpUtils.putLong("sync_lock_data", remoteConfig.getLong("sync_lock_data"));
    }


    public static long getUnlockTypeRange() {
        // Defaults to 80 when saveUnlockTypeRange has never copied the remote value.
        return SpUtils.getLong("unlock_type_range", 80L);
    }

    public static void saveUnlockTypeRange(FirebaseRemoteConfig remoteConfig) {
        SpUtils.putLong("unlock_type_range", remoteConfig.getLong("unlock_type_range"));
    }

    public static void savePwdIdRange(FirebaseRemoteConfig remoteConfig) {
        // Copies the remote string as it is, even when empty.
        SpUtils.putString("pwd_id_range", remoteConfig.getString("pwd_id_range"));
    }

    public static void setMigrationDialogShown(boolean isShow) {
        SpUtils.putBoolean("is_show_migration_dialog_1176", buildUserKey(getUserEmail()), isShow);
    }

    public static boolean isMigrationDialogShown() {
        // Defaults to true when nothing has been written for the current account.
        return SpUtils.getBoolean("is_show_migration_dialog_1176", buildUserKey(getUserEmail()), true);
    }

    public static void setOacSettingDialogShown(String uuid, boolean isShow) {
        SpUtils.putBoolean("is_open_oac_setting_dialog_1176", buildUserKey(uuid), isShow);
    }

    public static boolean isOacSettingDialogShown(String uuid) {
        // Per lock and account, false by default.
        return SpUtils.getBoolean("is_open_oac_setting_dialog_1176", buildUserKey(uuid), false);
    }

    public static void saveDebugPushToken(String pushToken) {
        SpUtils.putString("debug_push_token", pushToken);
    }

    public static String getDebugPushToken() {
        // Returns null when no debug token was saved.
        return SpUtils.getString("debug_push_token", null);
    }

    public static boolean isCheckOatState(String uuid) {
        // Per lock and account, false by default.
        return SpUtils.getBoolean("check_oat_state", buildUserKey(uuid), false);
    }

    public static void setCheckOatState(String uuid, boolean isEnable) {
        SpUtils.putBoolean("check_oat_state", buildUserKey(uuid), isEnable);
    }

    public static boolean shouldSkipMiPush() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        int skipRate = (int) remoteConfig.getLong("do_not_use_mi_push");
        // Skips when this install's number is at or above the remote threshold. Example: threshold
        // 0 makes every install skip, 101 makes none skip, and 30 skips the installs that drew 30
        // through 100.
        return getMiPushRandomValue() >= skipRate;
    }

    public static void saveMiPushToken(String token) {
        SpUtils.putString("mipush_token_1027", token);
    }

    public static String getMiPushToken() {
        // Global token, empty string when unset.
        return SpUtils.getString("mipush_token_1027", "");
    }

    public static int getLaunchAppTimes() {
        // Global launch counter; incrementLaunchAppTimes guards it against overflow.
        return SpUtils.getInt("launch_app_times_1205", 0);
    }

    public static void saveLaunchAppTimes(int times) {
        SpUtils.putInt("launch_app_times_1205", times);
    }

    public static boolean isNeverShowSellHubAgain() {
        return SpUtils.getBoolean("never_show_sell_hub_again_1208", false);
    }

    public static void setNeverShowSellHubAgain() {
        // Only ever writes true; nothing here sets the flag back to false.
        SpUtils.putBoolean("never_show_sell_hub_again_1208", true);
    }

    public static int getShowSellHubTimes() {
        return SpUtils.getInt("show_sell_hub_times_1207", 0);
    }

    public static void saveShowSellHubTimes(int value) {
        SpUtils.putInt("show_sell_hub_times_1207", value);
    }

    public static void incrementShowSellHubTimes() {
        int value = getShowSellHubTimes();
        // At Integer.MAX_VALUE the count restarts, so the stored value becomes 1 instead of
        // wrapping to a negative number.
        if (value >= Integer.MAX_VALUE) {
            value = 0;
        }
        saveShowSellHubTimes(value + 1);
    }

    public static void saveLastShowSellHubTime() {
        // Stamps the current time in milliseconds; getLastShowSellHubTime reads 0 before the first
        // stamp.
        SpUtils.putLong("last_show_sell_hub_time_1206", System.currentTimeMillis());
    }

    public static long getLastShowSellHubTime() {
        return SpUtils.getLong("last_show_sell_hub_time_1206", 0L);
    }

    public static boolean isDayPassedSinceInstall() {
        // With no recorded time the install time reads 0, so this is true; after
        // saveInstallOrUpgradeTime it turns true again only 86,400,000 ms (24 hours) later.
        return System.currentTimeMillis() - getInstallOrUpgradeTime() > 86400000L;
    }

    public static boolean saveAppLockStatus(int status) {
        // Legacy global entry; getOpenAppLockStatus migrates a value of 1 from here into the
        // per-account entry.
        return SpUtils.putInt("save_app_lock_status_1011", status);
    }

    public static int getSaveAppLockStatus() {
        return SpUtils.getInt("save_app_lock_status_1011", 0);
    }

    public static boolean saveOpenAppLockStatus(int status) {
        // buildUserKey(null) returns the signed-in email alone, so the status is per account; with
        // no email it returns null, which becomes the key.
        return SpUtils.putInt("open_app_lock_status_1052", buildUserKey(null), status);
    }

    // 将旧的应用锁状态迁移到新的存储后再读取
    public static int getOpenAppLockStatus() {
        // Only a legacy value of 1 is migrated: it is copied to the per-account entry and the
        // legacy entry is reset to 0, so the copy happens once, while a legacy 0 leaves the new
        // entry untouched.
        if (getSaveAppLockStatus() == 1) {
            saveOpenAppLockStatus(getSaveAppLockStatus());
            saveAppLockStatus(0);
        }
        return SpUtils.getInt("open_app_lock_status_1052", buildUserKey(null), 0);
    }

    public static boolean isAppLockOpen() {
        // The app lock counts as open only when the status is exactly 1.
        return getOpenAppLockStatus() == 1;
    }

    public static boolean saveAppLockPwd(String pwd) {
        // Global entry, not per account; getAppLockPwd returns "" when nothing was saved.
        return SpUtils.putString("app_lock_pwd_1012", pwd);
    }

    public static boolean setFirstUseAppLockPwd(boolean first) {
        return SpUtils.putBoolean("first_use_app_lock_pwd_1013", first);
    }

    public static String getAppLockPwd() {
        return SpUtils.getString("app_lock_pwd_1012", "");
    }

    public static int getLastLockSettingType(String uuid) {
        // Per lock and account, 0 by default.
        return SpUtils.getInt("last_lock_setting_type_1156", buildUserKey(uuid), 0);
    }

    public static void saveLastLockSettingType(String uuid, int type) {
        SpUtils.putInt("last_lock_setting_type_1156", buildUserKey(uuid), type);
    }

    public static String getLastScreenVersion(String uuid) {
        // Returns null when nothing was saved, like the other last-version getters.
        return SpUtils.getString("last_screen_version_1157", buildUserKey(uuid), null);
    }

    public static void saveLastScreenVersion(String uuid, String lastScreenVersion) {
        SpUtils.putString("last_screen_version_1157", buildUserKey(uuid), lastScreenVersion);
    }

    public static String getMainBoardVersion(String uuid) {
        // Empty string when no main board version was saved.
        return SpUtils.getString("main_board_version", buildUserKey(uuid), "");
    }

    public static boolean hasZWaveId(String uuid) {
        // True only when a non-empty id is stored for this lock and account.
        return !TextUtils.isEmpty(getZWaveId(uuid));
    }

    public static boolean shouldRefreshWhitelist() {
        // Per-account flag, false by default.
        return SpUtils.getBoolean("isShouldRefreshWhitelist", buildUserKey(getUserEmail()), false);
    }

    public static void setShouldRefreshWhitelist(boolean flag) {
        SpUtils.putBoolean("isShouldRefreshWhitelist", buildUserKey(getUserEmail()), flag);
    }

    public static void saveUserAccessMaxSize(String size) {
        // Empty or null sizes are ignored, so getUserAccessMaxSize keeps the last saved value or
        // the default.
        if (!TextUtils.isEmpty(size)) {
            SpUtils.putString("user_access_max_size_1166", buildUserKey(getUserEmail()), size);
        }
    }

    public static int getUserAccessMaxSize() {

        String size = getUserAccessMaxSizeSetting();

        // Reads the stored string, default "999", and parses it; 36 comes back only when that text
        // is empty or not numeric. Example: never saved gives 999, saved "50" gives 50, and saved
        // "abc" gives 36.
        if (!TextUtils.isEmpty(size) && StringUtils.isNumeric(size)) {
            return Integer.parseInt(size);
        }

        return 36;
    }

    public static String getUserAccessMaxSizeSetting() {
        return SpUtils.getString("user_access_max_size_1166", buildUserKey(getUserEmail()), String.valueOf(999));
    }

    public static void addCurrentUserEmailToList() {
        // Uses the email currently stored by saveUserEmail.
        LockerConfig.addMultiUserEmail(getUserEmail());
    }

    public static void addMultiUserEmail(String email) {

        // 当email为空时，不进行操作
        if (TextUtils.isEmpty(email)) {
            return;
        }

        // The list comes from getMultiUserEmails, which drops every email that already has a
        // client id, so saving it back also prunes those emails from storage; an email already
        // present is not added twice.
        List<String> emailList = getMultiUserEmails();
        if (!emailList.contains(email)) {
            emailList.add(email);
        }

        SpUtils.putList("multi_user_email_1032", emailList);
    }

    // 移除邮箱
    public static void removeMultiUserEmail(String email) {

        List<String> emailList = getMultiUserEmails();
        // Same pruning as addMultiUserEmail; removing an email that is not present still rewrites
        // the filtered list.
        emailList.remove(email);

        SpUtils.putList("multi_user_email_1032", emailList);
    }

    public static String getUuid() {
        // A device-level id from getOrCreateUuid, distinct from the user uuid that getUserUuid
        // returns.
        return getOrCreateUuid();
    }

    public static Ad getAdDialog() {
        // Keyed by the raw email; reads null when nothing was saved or after clearAdDialog wrote
        // null.
        String json = SpUtils.getString("IS_SHOW_AD_DIALOG_1152", getUserEmail(), null);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, Ad.class);
        }
        return null;
    }

    public static void clearAdDialog() {
        SpUtils.putString("IS_SHOW_AD_DIALOG_1152", getUserEmail(), null);
    }

    public static void savePgButtonLockWelcomeMode(String mac, int model) {
        // Uses MMKVUtil instead of SpUtils, so this entry lives in a separate store; the key joins
        // a fixed prefix with the scoped mac.
        MMKVUtil.putInt("key_pg_button_lock_in_welcome_mode_" + buildUserKey(mac), model);
    }

    public static int getPgButtonLockWelcomeMode(String mac) {
        // Defaults to mode 1 when nothing was saved for this mac and account.
        return MMKVUtil.getInt("key_pg_button_lock_in_welcome_mode_" + buildUserKey(mac), 1);
    }

    public static void saveVisionTimeOut(String uuid, int timeout) {
        // A null uuid skips the write.
        if (uuid != null)
            SpUtils.putInt("visionTimeOut0118", buildUserKey(uuid), timeout);
    }

    public static int getVisionTimeOut(String uuid) {
        // A null uuid returns 0 without a read, the same value as an unsaved timeout.
        if (uuid != null) {
            return SpUtils.getInt("visionTimeOut0118", buildUserKey(uuid), 0);
        } else {
            return 0;
        }
    }

    public static void setSubScribePush(boolean isSubScribe) {
        SpUtils.putBoolean("is_sub_scribe_push_0706", isSubScribe);
    }

    public static boolean isSubScribePush() {
        // Global flag, false by default.
        return SpUtils.getBoolean("is_sub_scribe_push_0706", false);
    }

    public static boolean isFamilyModeOn() {
        // Reads a global flag that only setFamilyModeOn writes (always true); setFamilyMode and
        // isFamilyMode use a separate per-email entry, and the two never affect each other.
        return SpUtils.getBoolean("is_on_family_mode_1141", false);
    }

    public static void setFamilyMode(boolean isFamily) {
        SpUtils.putBoolean("famil_mode_1136", getUserEmail(), isFamily);
    }

    public static boolean isFamilyMode() {
        // Keyed by the raw email and false by default.
        return SpUtils.getBoolean("famil_mode_1136", getUserEmail(), false);
    }

    public static boolean isFamilyModeNoticeEnabled() {
        // Defaults to true until disableFamilyModeNotice writes false.
        return SpUtils.getBoolean("is_show_family_mode_notice_1140", true);
    }

    public static void onAppUpgrade() {
        // Records the current app version marker, FCM token and language as the last-seen values,
        // then sets the push-registered flag; saveLastFcmToken copies whatever getFcmToken holds
        // at that moment.
        saveLastAppVersion();
        saveLastFcmToken();
        saveLastLanguage();
        setQuarinorPushRegistered(true);
    }

    public static boolean removeSubAdminPmdId(String uuid) {
        // Removes the per-account sub-admin id for this uuid, after which getSubAdminPmdId returns
        // -1 for it.
        return SpUtils.remove("workSpaceConfig", buildUserKey("subAdminPmdId_" + uuid));
    }

    public static long getCurrentPmdId() {
        // Reads -1 when no current id is saved for this account.
        return SpUtils.getLong("workSpaceConfig", buildUserKey("currentPmdId"), -1L);
    }

    public static boolean saveCurrentPmdId(long pmdId) {
        return SpUtils.putLong("workSpaceConfig", buildUserKey("currentPmdId"), pmdId);
    }

    public static long getSubAdminPmdId(String uuid) {
        // A null or empty uuid returns -1 without touching storage.
        if (TextUtils.isEmpty(uuid))
            return -1L;

        return SpUtils.getLong("workSpaceConfig", buildUserKey("subAdminPmdId_" + uuid), -1L);
    }

    public static boolean saveSubAdminPmdId(String uuid, long pmdId) {
        // The key joins a fixed prefix with the uuid before scoping, matching getSubAdminPmdId and
        // removeSubAdminPmdId.
        return SpUtils.putLong("workSpaceConfig", buildUserKey("subAdminPmdId_" + uuid), pmdId);
    }

    public static void saveHostListDailyCheckDate(String date) {
        // Keyed by the raw email; getHostListDailyCheckDate returns null until a date is saved.
        SpUtils.putString("host_list_daily_last_check_date_1154", getUserEmail(), date);
    }

    public static String getHostListDailyCheckDate() {
        return SpUtils.getString("host_list_daily_last_check_date_1154", getUserEmail(), null);
    }

    public static void saveTempDeviceId(String uuid, String deviceId) {
        // Prefix plus scoped uuid form one key in the default store; getTempDeviceId reads "" when
        // unset.
        SpUtils.putString("tempDeviceId" + buildUserKey(uuid), deviceId);
    }

    public static String getTempDeviceId(String uuid) {
        return SpUtils.getString("tempDeviceId" + buildUserKey(uuid), "");
    }

    public static void saveTempGatewayPwd(String deviceId, String pwd) {
        // Keyed by device id only, not by account; getTempGatewayPwd returns a built-in default
        // string when nothing was saved.
        SpUtils.putString("TempGatewayPwd" + deviceId, pwd);
    }

    public static String getTempGatewayPwd(String deviceId) {
        return SpUtils.getString("TempGatewayPwd" + deviceId, "123456");
    }

    //保存Host主管理员密码
    public static void saveTempMasterCode(String uuid, String masterCode) {
        // Per lock and account; getTempMasterCode returns "" when nothing was saved.
        SpUtils.putString("tempMasterCode" + buildUserKey(uuid), masterCode);
    }

    //获取Host主管理员密码
    public static String getTempMasterCode(String uuid) {
        return SpUtils.getString("tempMasterCode" + buildUserKey(uuid), "");
    }

    public static String getSerialNumber(String uuid) {
        return SpUtils.getString("serial_number_1195", buildUserKey(uuid), "");
    }

    public static void saveSerialNumber(String uuid, String serialNumber) {
        // Skips the write when either argument is null or empty, so a blank serial never replaces
        // a saved one.
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(serialNumber)) {
            SpUtils.putString("serial_number_1195", buildUserKey(uuid), serialNumber);
        }
    }

    public static void hideNewFingerprintFeature() {
        // Global flag; isNewFingerprintFeatureShown defaults to true until this writes false.
        SpUtils.putBoolean("show_new_fingerprint_feature_1211", false);
    }

    public static boolean isNewFingerprintFeatureShown() {
        return SpUtils.getBoolean("show_new_fingerprint_feature_1211", true);
    }

    public static void setNeverShowNewFingerprintFeatureAgain() {
        SpUtils.putBoolean("never_show_new_fingerprint_feature_again_1210", true);
    }

    public static boolean isNeverShowNewFingerprintAgain() {
        // Global flag that only setNeverShowNewFingerprintFeatureAgain writes, always to true.
        return SpUtils.getBoolean("never_show_new_fingerprint_feature_again_1210", false);
    }

    public static boolean isNeverShowRainModeAgain() {
        // Global flag written only to true by setNeverShowRainModeAgain.
        return SpUtils.getBoolean("never_show_rain_mode_again_1209", false);
    }

    public static void setNeverShowRainModeAgain() {
        SpUtils.putBoolean("never_show_rain_mode_again_1209", true);
    }

    public static void saveShowRainModeTimes(int value) {
        SpUtils.putInt("show_rain_mode_times_1211", value);
    }

    public static int getShowRainModeTimes() {
        return SpUtils.getInt("show_rain_mode_times_1211", 0);
    }

    public static void incrementShowRainModeTimes() {
        int value = getShowRainModeTimes();
        // Same overflow guard as incrementShowSellHubTimes: at Integer.MAX_VALUE the count becomes
        // 1.
        if (value >= Integer.MAX_VALUE) {
            value = 0;
        }

        saveShowRainModeTimes(value + 1);
    }

    public static void saveLastShowRainModeDialogTime() {
        // Milliseconds since the epoch; getLastShowRainModeDialogTime reads 0 before the first
        // save.
        SpUtils.putLong("last_show_rain_mode_dialog_time_1215", System.currentTimeMillis());
    }

    public static long getLastShowRainModeDialogTime() {
        return SpUtils.getLong("last_show_rain_mode_dialog_time_1215", 0L);
    }

    public static boolean isNeverShowShinModeAgain() {
        return SpUtils.getBoolean("never_show_shin_mode_again_1210", false);
    }

    public static void setNeverShowShinModeAgain() {
        SpUtils.putBoolean("never_show_shin_mode_again_1210", true);
    }

    public static void saveShowShinModeTimes(int value) {
        SpUtils.putInt("show_shin_mode_times_1212", value);
    }

    public static int getShowShinModeTimes() {
        return SpUtils.getInt("show_shin_mode_times_1212", 0);
    }

    public static void incrementShowShinModeTimes() {
        int value = getShowShinModeTimes();
        // Same overflow guard: at Integer.MAX_VALUE the stored count becomes 1.
        if (value >= Integer.MAX_VALUE) {
            value = 0;
        }

        saveShowShinModeTimes(value + 1);
    }

    public static void saveLastShowShinModeDialogTime() {
        // Milliseconds since the epoch; the getter reads 0 before the first save.
        SpUtils.putLong("last_show_shin_mode_dialog_time_1216", System.currentTimeMillis());
    }

    public static long getLastShowShinModeDialogTime() {
        return SpUtils.getLong("last_show_shin_mode_dialog_time_1216", 0L);
    }

    public static String getDownloadOadManualsUrl() {
        // Unlike most remote readers in this class, this one does not call setDefaultsAsync before
        // reading.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getString("download_oad_manuals_url");
    }

    public static void saveLastVisionLightPowerTime(String mac, String power) {
        // Per mac and account; getLastVisionLightPowerTime reads it with getStringValue, which
        // takes no default.
        SpUtils.putString("last_time_check_vision_light_power_1143", buildUserKey(mac), power);
    }

    public static String getLastVisionLightPowerTime(String mac) {
        return SpUtils.getStringValue("last_time_check_vision_light_power_1143", buildUserKey(mac));
    }

    public static void saveLastVisionDialogDate(String date) {
        SpUtils.putString("last_show_vision_light_ota_dialog_date_1245", date);
    }

    public static String getLastVisionDialogDate() {
        // Global date string, null when never saved.
        return SpUtils.getString("last_show_vision_light_ota_dialog_date_1245", null);
    }

    public static boolean isVisionLightOtaDialogShown() {
        // Global flag, false by default; shouldShowVisionLightOtaDialog returns its negation.
        return SpUtils.getBoolean("is_show_vision_light_ota_dialog_1244", false);
    }

    public static void setVisionLightOtaDialogShown(boolean isShow) {
        SpUtils.putBoolean("is_show_vision_light_ota_dialog_1244", isShow);
    }

    public static void saveFirebaseRemoteConfigUpdateDate(String date) {
        // Global date string written as given.
        SpUtils.putString("fire_base_remote_config_update_date_1103", date);
    }

    public static void saveGuestGuideVideo(FirebaseRemoteConfig remoteConfig) {

        // The guide-video savers copy a remote string only when it is non-empty, so a blank remote
        // value keeps the copy cached earlier.
        String guestGuideVideo = remoteConfig.getString("guest_guide_video");
        if (!TextUtils.isEmpty(guestGuideVideo)) {
            SpUtils.putString("guest_guide_video", guestGuideVideo);
        }
    }

    public static void saveInstallGuideVideo628(FirebaseRemoteConfig remoteConfig) {
        String installGuideVideo628 = remoteConfig.getString("install_guide_video_628");
        if (!TextUtils.isEmpty(installGuideVideo628)) {
            SpUtils.putString("install_guide_video_628", installGuideVideo628);
        }
    }

    public static void saveInstallGuideVideo628f(FirebaseRemoteConfig remoteConfig) {

        String installGuideVideo628f = remoteConfig.getString("install_guide_video_628f");
        if (!TextUtils.isEmpty(installGuideVideo628f)) {
            SpUtils.putString("install_guide_video_628f", installGuideVideo628f);
        }
    }

    public static void saveInstallGuideVideo728(FirebaseRemoteConfig remoteConfig) {

        String installGuideVideo728 = remoteConfig.getString("install_guide_video_728");
        if (!TextUtils.isEmpty(installGuideVideo728)) {
            SpUtils.putString("install_guide_video_728", installGuideVideo728);
        }
    }

    public static void saveInstallGuideVideo728f(FirebaseRemoteConfig remoteConfig) {

        String installGuideVideo728f = remoteConfig.getString("install_guide_video_728f");
        if (!TextUtils.isEmpty(installGuideVideo728f)) {
            SpUtils.putString("install_guide_video_728f", installGuideVideo728f);
        }
    }

    public static void saveFingerprintGuideVideo(FirebaseRemoteConfig remoteConfig) {

        String value = remoteConfig.getString("fingerprint_guide_video");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("fingerprint_guide_video", value);
        }
    }

    public static void saveFingerprintGuideVideo6(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("fingerprint_guide_video_6");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("fingerprint_guide_video_6", value);
        }
    }

    public static void saveFingerprintGuideVideo7(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("fingerprint_guide_video_7");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("fingerprint_guide_video_7", value);
        }
    }

    public static void saveFingerprintGuideVideo8(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("fingerprint_guide_video_8");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("fingerprint_guide_video_8", value);
        }
    }

    public static void saveBluetoothGuideVideo6(FirebaseRemoteConfig remoteConfig) {

        String value = remoteConfig.getString("bluetooth_guide_video_6");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("bluetooth_guide_video_6", value);
        }
    }

    public static void saveBluetoothGuideVideo7(FirebaseRemoteConfig remoteConfig) {

        String value = remoteConfig.getString("bluetooth_guide_video_7");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("bluetooth_guide_video_7", value);
        }
    }

    public static void saveBluetoothGuideVideo8(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("bluetooth_guide_video_8");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("bluetooth_guide_video_8", value);
        }
    }

    public static void savePgKeyBoardGuideVideo(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("pg_key_board_guide_video");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("pg_key_board_guide_video", value);
        }
    }

    public static void savePgLockPairGuideVideo(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("pg_lock_pair_guide_video");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("pg_lock_pair_guide_video", value);
        }
    }

    public static void saveEkeyGuideVideo(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("ekey_guide_video");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("ekey_guide_video", value);
        }
    }


    public static void saveLockLogMaxDays(FirebaseRemoteConfig remoteConfig) {
        // The remote JSON maps pay tiers to limits; getLockLogMaxDays falls back to a built-in
        // map, and getLockLogPaySupport parses whichever is stored.
        String value = remoteConfig.getString("lock_log_max_days");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("lock_log_max_days", value);
        }
    }

    public static void saveSecurityBoxLockMaxNum(FirebaseRemoteConfig remoteConfig) {
        // Skips empty values like the guide-video savers; getSecurityBoxLockMaxNumConfig supplies
        // a built-in map when none is stored.
        String value = remoteConfig.getString("security_box_lock_max_num");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("security_box_lock_max_num", value);
        }
    }

    public static PaySupport getLock3PaySupport() {

        // The getter supplies a built-in JSON when nothing is stored, so this returns null only
        // when an empty string is stored.
        String json = getLock3GenerationMaxNumConfig();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, PaySupport.class);
        }

        return null;
    }

    public static PaySupport getSecurityBoxLockMaxConfig() {

        // Same parse into PaySupport, from the security-box limits JSON.
        String json = getSecurityBoxLockMaxNumConfig();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, PaySupport.class);
        }

        return null;
    }

    public static void saveRfidGuideVideo(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("rfid_guide_video");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("rfid_guide_video", value);
        }
    }

    public static void saveRfidGuideVideo8(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("rfid_guide_video_8");
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("rfid_guide_video_8", value);
        }
    }

    public static void updatePushBean(FirebaseRemoteConfig remoteConfig) {
        // Hands the raw remote string to PushBean.update without caching it locally.
        String amazonRecommended = remoteConfig.getString("smart_lock_amazon_recommended");
        PushBean.update(amazonRecommended);
    }

    public static void setObmFeatureEnabled(boolean hasObmFeature) {
        // Per-account flag, false by default.
        SpUtils.putBoolean("hasObmFeature", buildUserKey(getUserEmail()), hasObmFeature);
    }

    public static boolean isObmFeatureEnabled() {
        return SpUtils.getBoolean("hasObmFeature", buildUserKey(getUserEmail()), false);
    }

    public static boolean hasWirelessUnlock() {
        // Global flag, not per account, false by default.
        return SpUtils.getBoolean("hasWirelessUnlock", false);
    }

    public static void setWirelessUnlock(boolean hasWirelessUnlock) {
        SpUtils.putBoolean("hasWirelessUnlock", hasWirelessUnlock);
    }

    public static boolean hasWirelessDoorbell() {
        // Global flag, false by default.
        return SpUtils.getBoolean("hasWirelessDoorbell", false);
    }

    public static void setWirelessDoorbell(boolean hasWirelessDoorbell) {
        SpUtils.putBoolean("hasWirelessDoorbell", hasWirelessDoorbell);
    }

    public static void setDoorbellAutoRecord(String uuid, boolean value) {
        // Prefix plus scoped uuid form one key; isDoorbellAutoRecord reads it with a false
        // default.
        SpUtils.putBoolean("doorbellAutoRecord" + buildUserKey(uuid), value);
    }

    public static boolean isDoorbellAutoRecord(String uuid) {
        return SpUtils.getBoolean("doorbellAutoRecord" + buildUserKey(uuid), false);
    }

    public static void setDoorbellSoundLocal(boolean value) {
        // The three doorbell sound flags are global and shared by every lock and account.
        SpUtils.putBoolean("doorbellSoundSettingLocal", value);
    }

    public static void setDoorbellSoundPush(boolean value) {
        SpUtils.putBoolean("doorbellSoundSettingPush", value);
    }

    public static void setDoorbellSoundRemote(boolean value) {
        SpUtils.putBoolean("doorbellSoundSettingRemote", value);
    }

    public static boolean isDoorbellSoundLocal() {
        return SpUtils.getBoolean("doorbellSoundSettingLocal", true);
    }

    public static boolean isDoorbellSoundPush() {
        return SpUtils.getBoolean("doorbellSoundSettingPush", true);
    }

    public static boolean isDoorbellSoundRemote() {
        return SpUtils.getBoolean("doorbellSoundSettingRemote", true);
    }

    public static boolean shouldShowIntercomBilling() {

        int intercomRandom = getIntercomBillingRandom();

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The install's bucket must be strictly below the remote rate. Example: rate 20 shows the
        // dialog to installs that drew 0 through 19, and rate 0 shows it to none.
        boolean showIntercomBillingDialog = intercomRandom < remoteConfig.getLong("intercom_billing_rate");
        // 测试邮箱每次都弹
        return showIntercomBillingDialog
                || getUserEmail().endsWith("tester.one@mail.example")
                || getUserEmail().endsWith("tester.two@mail.example");
    }

    public static int getIntercomBillingRandom() {
        // Drawn once per install like getVoltageLocalValue and stored under its own key.
        int value = SpUtils.getInt("intercom_billing_random_value", -1);

        // 第一次获取，生成随机数
        if (value < 0) {
            value = (int) Math.round(Math.random() * 100.0);
            SpUtils.putInt("intercom_billing_random_value", value);
        }

        return value;
    }

    public static void setLockIsBate(boolean isBate) {
        // Per-account flag stored with a scoped key.
        SpUtils.putBoolean("lockIsBate_1211", buildUserKey(getUserEmail()), isBate);
    }

    public static String getSalesChannel() {
        String key = "sales_channel";
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Reads the sales_channel string after registering the bundled defaults.
        return remoteConfig.getString(key);
    }

    public static void setPremiumAccount(String uuid, boolean isPremium) {
        // Per lock and account; setPremiumAccountForUser writes the same entry name with a key
        // scoped from the email instead of a uuid.
        SpUtils.putBoolean("is_premium_account_1172", buildUserKey(uuid), isPremium);
    }

    public static boolean isPremiumAccount(String uuid) {
        return SpUtils.getBoolean("is_premium_account_1172", buildUserKey(uuid), false);
    }

    public static void setPremiumAccountForUser(boolean isPremium) {
        // buildUserKey(getUserEmail()) repeats the email. Example: email u@x gives the key
        // "u@x_u@x".
        SpUtils.putBoolean("is_premium_account_1172", buildUserKey(getUserEmail()), isPremium);
    }

    public static void setPremiumFeatures(String uuid, boolean isPremium) {
        // Per lock and account, separate from the premium account entry.
        SpUtils.putBoolean("is_premium_features_1194", buildUserKey(uuid), isPremium);
    }

    public static boolean isPremiumFeaturesEnabled(String uuid) {
        return SpUtils.getBoolean("is_premium_features_1194", buildUserKey(uuid), false);
    }

    public static boolean setUserPremium(String isPremium) {
        // Only the exact string "Y" stores true; "y", null or any other value stores false,
        // because TextUtils.equals is case-sensitive and handles null.
        return SpUtils.putBoolean("user_premium_1208", TextUtils.equals(isPremium, "Y"));
    }

    public static void setNotificationSubscriber(String uuid, boolean isNotificationSubscriber) {
        SpUtils.putBoolean("is_set_notification_subscriber_1188", buildUserKey(uuid), isNotificationSubscriber);
    }

    public static boolean isNotificationSubscriber(String uuid) {
        // Per lock and account, false by default; isNotNotificationSubscriber returns the
        // negation.
        return SpUtils.getBoolean("is_set_notification_subscriber_1188", buildUserKey(uuid), false);
    }

    public static boolean isNotNotificationSubscriber(String uuid) {
        return !isNotificationSubscriber(uuid);
    }

    public static String getLockAuthorizationToken() {
        // Global token read from the default store.
        return SpUtils.getString("lock_authorization_token_1083");
    }

    public static void clearLocksmithUploadInfo(String uuid) {
        // Removes the stored locksmith JSON, after which isLocksmithLockSetting and
        // isLocksmithDetection return false.
        SpUtils.remove("is_locksmith_check_upload_info_1194", buildUserKey(uuid));
    }

    public static boolean isLocksmithLockSetting(String uuid) {
        LocksmithUploadBean bean = getLocksmithUploadInfo(uuid);
        // False when no upload info is stored; otherwise the parsed bean decides.
        if (bean != null) {
            return bean.isLockSetting();
        }
        return false;
    }

    public static boolean isLocksmithDetection(String uuid) {
        LocksmithUploadBean bean = getLocksmithUploadInfo(uuid);
        // Same null check as isLocksmithLockSetting, reading the detection flag instead.
        if (bean != null) {
            return bean.isDetection();
        }
        return false;
    }

    public static boolean isTempUserDateUpdated(String uuid) {
        // Defaults to true when nothing has been saved for this lock and account.
        return SpUtils.getBoolean("is_update_temp_user_date_1063", buildUserKey(uuid), true);
    }

    public static boolean saveTempUserDateUpdated(String uuid, boolean value) {
        return SpUtils.putBoolean("is_update_temp_user_date_1063", buildUserKey(uuid), value);
    }

    public static boolean setFirstShowLocation(boolean flag) {
        // Global flag; returns the write result.
        return SpUtils.putBoolean("first_show_location_quanxian_1018", flag);
    }

    public static String getWorkSpaceUserEmail() {
        // The key is a fixed prefix plus the raw current email in the workSpaceConfig group,
        // matching setWorkSpaceUserEmail.
        return SpUtils.getString("workSpaceConfig", "workSpaceUserEmail" + getUserEmail(), "");
    }

    public static List getUnableRecognizeFpLockList() {

        List unableRecognizeFpLockList = SpUtils.getList("unable_recognize_fp_lock_list");

        // Returns the cached list whenever it is non-empty, so remote changes are picked up only
        // after a save or while the cache is empty.
        if (unableRecognizeFpLockList != null && !unableRecognizeFpLockList.isEmpty()) {
            return unableRecognizeFpLockList;
        }

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        String unableRecognizeFpLockListJSON = remoteConfig.getString("unable_recognize_fp_lock_list");
        // Parses and caches the remote JSON, then reads the cache again; that second read can
        // still be null or empty when the remote value was blank or an empty array.
        saveUnableRecognizeFpLockList(unableRecognizeFpLockListJSON);
        return SpUtils.getList("unable_recognize_fp_lock_list");

    }

    //保存不能识别指纹的门锁列表
    public static void saveUnableRecognizeFpLockList(String unableRecognizeFpLockListJSON) {
        if (!TextUtils.isEmpty(unableRecognizeFpLockListJSON)) {
            Gson gson = new Gson();
            // Parses into a List of ModelBean through a TypeToken; malformed JSON makes Gson
            // throw.
            List<ModelBean> unableRecognizeFpLockList = gson.fromJson(unableRecognizeFpLockListJSON, new TypeToken<List<ModelBean>>() {
            }.getType());
            String spKey = "unable_recognize_fp_lock_list";
            // An empty or null parse result returns without writing, so an earlier non-empty cache
            // is never overwritten with nothing.
            if (unableRecognizeFpLockList == null || unableRecognizeFpLockList.isEmpty()) {
                return;
            }
            SpUtils.putList(spKey, unableRecognizeFpLockList);

        }
    }

    public static void saveUnableRecognizeFpLockListConfig(FirebaseRemoteConfig remoteConfig) {
        // Same parse and cache as saveUnableRecognizeFpLockList, taking the JSON from the supplied
        // remote config.
        saveUnableRecognizeFpLockList(remoteConfig.getString("unable_recognize_fp_lock_list"));
    }

    public static void saveLastChooseListMode(boolean isChooseListMode) {
        // Per-account flag; isLastChooseListMode defaults to false.
        SpUtils.putBoolean("last_choose_list_mode_1228", buildUserKey(getUserEmail()), isChooseListMode);
    }

    public static boolean isLastChooseListMode() {
        return SpUtils.getBoolean("last_choose_list_mode_1228", buildUserKey(getUserEmail()), false);
    }

    public static boolean saveRefreshAccess(String uuid, boolean isRefresh) {
        // Per lock and account; returns the write result.
        return SpUtils.putBoolean("is_refresh_access_1138", buildUserKey(uuid), isRefresh);
    }

    public static boolean isRefreshAccess(String uuid) {
        return SpUtils.getBoolean("is_refresh_access_1138", buildUserKey(uuid), false);
    }


    public static String getOtherQueryUpdateDate() {
        // Global date string, null when never saved.
        return SpUtils.getString("other_query_update_date", null);
    }

    public static void saveOtherQueryUpdateDate(String date) {
        SpUtils.putString("other_query_update_date", date);
    }


    public static ArrayList getPushFullScreenIntentList() {
        // Any exception while reading or parsing becomes an empty list; otherwise whatever Gson
        // returns is passed back unchanged.
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            String json = remoteConfig.getString("push_not_set_full_screen_intent");
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }

    public static void saveQuarinorBateList(String quarinorBateList) {
        // Per-account string; getQuarinorBateList returns "" when unset.
        SpUtils.putString("quarinorBateList", buildUserKey(getUserEmail()), quarinorBateList);

    }

    public static String getQuarinorBateList() {
        return SpUtils.getString("quarinorBateList", buildUserKey(getUserEmail()), "");
    }

    public static boolean isQuarinorPushRegistered() {
        // Global flag, false by default; onAppUpgrade sets it to true.
        return SpUtils.getBoolean("is_register_quarinor_push_1164", false);
    }

    public static void setQuarinorPushRegistered(boolean registered) {
        SpUtils.putBoolean("is_register_quarinor_push_1164", registered);
    }

    public static ArrayList getSpecialOtaModels() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Parses the remote JSON into a list of SpecialOtaBean with no exception handling, unlike
        // getPushFullScreenIntentList.
        String json = remoteConfig.getString("special_ota_models");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<SpecialOtaBean>>() {
        }.getType());
    }

    public static NewFeature getHomePageNewFeature() {
        // Keyed by the raw email; saving null through saveHomePageNewFeature or
        // clearHomePageNewFeature makes it read as absent.
        String json = SpUtils.getString("IS_SHOW_HOME_PAGE_NEW_FEATURE_DIALOG_1153", getUserEmail(), null);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, NewFeature.class);
        }
        return null;
    }

    public static boolean hasHomePageNewFeature() {
        return getHomePageNewFeature() != null;
    }

    public static void saveHomePageNewFeature(NewFeature newFeature) {
        // A null feature stores null, the same effect as clearHomePageNewFeature.
        String json = null;
        if (newFeature != null) {
            Gson gson = new Gson();
            json = gson.toJson(newFeature);
        }
        SpUtils.putString("IS_SHOW_HOME_PAGE_NEW_FEATURE_DIALOG_1153", getUserEmail(), json);
    }

    public static void clearHomePageNewFeature() {
        SpUtils.putString("IS_SHOW_HOME_PAGE_NEW_FEATURE_DIALOG_1153", getUserEmail(), null);
    }

    public static NewFeature getLockModelNewFeature(int lockModel) {
        // Keyed by the model name from BluetoothBean.getLockModelName, scoped to the account, so
        // all locks of one model share the entry.
        String json = SpUtils.getString("IS_SHOW_LOCK_MODEL_NEW_FEATURE_DIALOG_1153", buildUserKey(BluetoothBean.getLockModelName(lockModel)), null);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, NewFeature.class);
        }
        return null;
    }

    public static boolean hasLockModelNewFeature(int lockModel) {
        return getLockModelNewFeature(lockModel) != null;
    }

    public static void saveLockModelNewFeature(int lockType, NewFeature newFeature) {
        String lockModelName = BluetoothBean.getLockModelName(lockType);
        String json = null;
        if (newFeature != null) {
            Gson gson = new Gson();
            json = gson.toJson(newFeature);
        }
        // A null feature stores null, the same effect as clearLockModelNewFeature.
        SpUtils.putString("IS_SHOW_LOCK_MODEL_NEW_FEATURE_DIALOG_1153", buildUserKey(lockModelName), json);
    }

    public static void clearLockModelNewFeature(int lockModel) {
        SpUtils.putString("IS_SHOW_LOCK_MODEL_NEW_FEATURE_DIALOG_1153", buildUserKey(BluetoothBean.getLockModelName(lockModel)), null);
    }

    public static long getLockRssi() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Returns the raw remote long after registering the bundled defaults.
        return remoteConfig.getLong("lock_rssi");
    }

    public static boolean setDelayTime(long unixTime) {

        // Stores the given time as it is; saveDelayTimeAsDisableTime also writes this entry, with
        // the disable time.
        return SpUtils.putLong("delay_time_1023", unixTime);
    }

    public static long getDelayTime() {

        // Reads 0 when nothing was saved.
        return SpUtils.getLong("delay_time_1023", 0L);
    }

    public static String getCustomerServiceNumber() {
        // Falls back to the app's customer_service_number string resource when no copy has been
        // saved locally.
        return SpUtils.getString("customer_service_number", PGApp.getInstance().getString(R.string.customer_service_number));
    }

    public static boolean isFirstUseAppKey() {
        // The first-use flags default to true and are switched off by their setters.
        return SpUtils.getBoolean("first_use_app_key_1209", true);
    }

    public static void setFirstUseAppKey(boolean first) {
        SpUtils.putBoolean("first_use_app_key_1209", first);
    }

    public static boolean isFirstUseApp() {
        return SpUtils.getBoolean("first_use_app_1216", true);
    }

    public static void setFirstUseApp(boolean first) {
        SpUtils.putBoolean("first_use_app_1216", first);
    }

    public static boolean isNotAccountUserRoleFlag() {
        // Reads is_open_splash_1001, the same entry setOpenSplash writes.
        return SpUtils.getBoolean("is_open_splash_1001", false);
    }

    public static boolean isNotAccountUserRole() {
        // Negates AccountUserRole.isAccountUserRole; it reads none of this class's entries.
        return !AccountUserRole.isAccountUserRole();
    }

    public static boolean saveUserUuid(String uuid) {
        // The user uuid is separate from the device id created by getOrCreateUuid.
        return SpUtils.putString("user_uuid_1209", uuid);
    }

    public static String getUserUuid() {
        String uuid = SpUtils.getString("user_uuid_1209", "");
        return uuid;
    }

    public static boolean saveUserEmail(String value) {
        // Writes the email first, then adds it to the multi-user list, so that step sees the new
        // email through getUserEmail; changing this value switches which entries every
        // buildUserKey-based method reads.
        boolean bool = SpUtils.putString("user_email_1014", value);
        LockerConfig.addCurrentUserEmailToList();
        return bool;
    }

    public static String getUserEmail() {
        // Empty string when no one is signed in, in which case buildUserKey leaves keys unscoped.
        String email = SpUtils.getString("user_email_1014", "");
        return email;
    }


    public static void saveVideoTimes(int times) {
        SpUtils.putInt("videoTimes", times);
    }

    public static int getVideoTimes() {
        // Reads -1 when no count has been saved.
        return SpUtils.getInt("videoTimes", -1);
    }

    public static String getAccountPwdCiphertext() {
        String saveCipherText = SpUtils.getString("account_pwd_ciphertext", "");
        // Returns the stored hash when present; otherwise a plaintext password kept under
        // user_pwd_1015 is hashed with SHA256Util.encrypt, stored under account_pwd_ciphertext and
        // removed, so this migration runs once; with neither entry it returns "".
        if (TextUtils.isEmpty(saveCipherText)) {
            // 兼容旧版本保存的明文密码
            String password = SpUtils.getString("user_pwd_1015", "");
            if (!TextUtils.isEmpty(password)) {
                saveCipherText = SHA256Util.encrypt(password);
                //保存密文到本地
                saveAccountPwdCiphertext(saveCipherText);
                //清除用户密码明文
                SpUtils.remove(SpUtils.DEFAULT_FILE, "user_pwd_1015");
            }
        }
        return saveCipherText;
    }

    public static boolean saveAccountPwdCiphertext(String value) {
        return SpUtils.putString("account_pwd_ciphertext", value);
    }

    public static boolean setFingerOpen(boolean isOpen) {
        return SpUtils.putBoolean("is_open_finger", isOpen);
    }

    public static boolean isFingerOpen() {
        // Global flag, true by default.
        return SpUtils.getBoolean("is_open_finger", true);
    }

    public static boolean saveFailedFiveTime(long failedFiveTime) {
        return SpUtils.putLong("failed_five_time_1055", failedFiveTime);
    }

    public static long getFailedFiveTime() {
        // Reads 0 when nothing was saved.
        return SpUtils.getLong("failed_five_time_1055", 0L);
    }

    public static boolean saveUserClientId(String email, String clientId) {
        // Keyed by the given email; getMultiUserEmails treats an email with a non-empty client id
        // as signed in and leaves it out.
        return SpUtils.putString("user_client_id_1208", email, clientId);
    }

    public static String getUserClientId() {
        // Looks up the client id for the currently signed-in email; null when none was saved.
        return SpUtils.getString("user_client_id_1208", getUserEmail(), null);
    }

    public static String getUserClientIdByEmail(String value) {
        return SpUtils.getString("user_client_id_1208", value, null);
    }

    public static void saveLastChooseHouse(long value) {
        // Per account; getLastChooseHouse reads 0 when no house was chosen.
        SpUtils.putLong("last_choose_house_1085", buildUserKey(getUserEmail()), value);
    }

    public static long getLastChooseHouse() {
        return SpUtils.getLong("last_choose_house_1085", buildUserKey(getUserEmail()), 0L);
    }

    public static boolean saveWrongPasswordTimes(int value) {
        // Global counter; incrementWrongPasswordTimes guards it against overflow.
        return SpUtils.putInt("wrong_password_times_1022", value);
    }

    public static int getWrongPasswordTimes() {
        return SpUtils.getInt("wrong_password_times_1022", 0);
    }

    public static boolean saveDeviceInitMasterCode(String lockName, String lockCode) {
        // Keyed by lock name, not by uuid or account.
        return SpUtils.putString("device_init_master_code_spf_name", lockName, lockCode);
    }

    public static String getDeviceInitMasterCode(String lockName) {
        // Uses getStringValue, which takes no default, with the lock name as key.
        return SpUtils.getStringValue("device_init_master_code_spf_name", lockName);
    }

    public static boolean setQuickAccessToUnlock(boolean value) {
        return SpUtils.putBoolean("is_quick_access_to_unlock_1054", value);
    }

    public static boolean first_use_family() {
        // Global first-use flag, true until setFirstUseFamily writes false.
        return SpUtils.getBoolean("first_use_family_1066", true);
    }

    public static void setFirstUseFamily(boolean value) {
        SpUtils.putBoolean("first_use_family_1066", value);
    }

    public static boolean first_use_temp_user() {
        // Each first-use getter here defaults to true and has a matching setter that writes the
        // new value.
        return SpUtils.getBoolean("first_use_temp_user_1067", true);
    }

    public static void setFirstUseTempUser(boolean isFirstUse) {
        SpUtils.putBoolean("first_use_temp_user_1067", isFirstUse);
    }

    public static boolean first_use_temp_user_recurring() {
        return SpUtils.getBoolean("first_use_temp_user_recurring_1067", true);
    }

    public static void setFirstUseTempUserRecurring(boolean isFirstUse) {
        SpUtils.putBoolean("first_use_temp_user_recurring_1067", isFirstUse);
    }

    public static boolean first_use_temp_user_validality() {
        return SpUtils.getBoolean("first_use_temp_user_validity_1067", true);
    }

    public static void setFirstUseTempUserValidality(boolean isFirstUse) {
        SpUtils.putBoolean("first_use_temp_user_validity_1067", isFirstUse);
    }

    public static boolean first_use_pg_key_board() {
        return SpUtils.getBoolean("first_use_pg_key_board_1068", true);
    }

    public static void setFirstUsePgKeyboard(boolean isFirstUse) {
        SpUtils.putBoolean("first_use_pg_key_board_1068", isFirstUse);
    }

    public static String getCurrentAccountRole() {
        // Per-account role string, empty when unset.
        return SpUtils.getString("current_choose_account_role_1170", buildUserKey(getUserEmail()), "");
    }

    public static void saveCurrentAccountRole(String role) {
        SpUtils.putString("current_choose_account_role_1170", buildUserKey(getUserEmail()), role);
    }

    public static void setTapComInWhiteList(boolean isInWhiteList) {
        SpUtils.putBoolean("is_account_tap_com_in_white_list", buildUserKey(getUserEmail()), isInWhiteList);
    }

    public static boolean isTapComInWhiteList() {
        // Per-account flag, false by default.
        return SpUtils.getBoolean("is_account_tap_com_in_white_list", buildUserKey(getUserEmail()), false);
    }

    public static boolean saveUserMyHome(String myHomeName) {
        // Per-account name; getUserMyHome takes its default from the caller.
        return SpUtils.putString("user_my_home", buildUserKey(getUserEmail()), myHomeName);
    }

    public static String getUserMyHome(String defaultValue) {
        return SpUtils.getString("user_my_home", buildUserKey(getUserEmail()), defaultValue);
    }

    public static void saveUserAvatarUrl(String url) {
        SpUtils.putString("user_avatar_url", buildUserKey(getUserEmail()), url);
    }

    public static String getUserAvatarUrl() {
        // Scoped entry first; an empty result falls back to the entry keyed by the raw email.
        String avatarUrl = SpUtils.getString("user_avatar_url", buildUserKey(getUserEmail()), "");
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = SpUtils.getString("user_avatar_url", getUserEmail(), "");
        }
        return avatarUrl;
    }

    public static void saveFirstName(String firstName) {
        SpUtils.putString("first_name", buildUserKey(getUserEmail()), firstName);
    }

    public static String getFirstName() {
        // Same scoped-then-raw-email fallback as getUserAvatarUrl.
        String value = SpUtils.getString("first_name", buildUserKey(getUserEmail()), "");
        if (TextUtils.isEmpty(value)) {
            value = SpUtils.getString("first_name", getUserEmail(), "");
        }
        return value;
    }

    public static void saveLastName(String lastName) {
        SpUtils.putString("last_name", buildUserKey(getUserEmail()), lastName);
    }

    public static String getLastName() {
        // Same scoped-then-raw-email fallback for the last name.
        String value = SpUtils.getString("last_name", buildUserKey(getUserEmail()), "");
        if (TextUtils.isEmpty(value)) {
            value = SpUtils.getString("last_name", getUserEmail(), "");
        }
        return value;
    }

    public static String getPremiumUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads the premium_url string after registering the bundled defaults.
        return remoteConfig.getString("premium_url");
    }

    public static String getHubDiscode() {
        // Starts from a built-in value that is kept only when remote config throws; a successful
        // read replaces it with the remote value.
        String value = "APPUSER";
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            value = remoteConfig.getString("hub_discode_android");
        } catch (Exception e) {

        }
        return value;
    }

    public static String getProductLockModel() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads product_lock_model_new as a string after registering defaults.
        return remoteConfig.getString("product_lock_model_new");
    }

    public static void saveMqttMdna(String mdna) {
        // Global entry; getMqttMdna returns null when unset.
        SpUtils.putString("mqtt_mdna_1137", mdna);
    }

    public static String getMqttMdna() {
        String value = SpUtils.getString("mqtt_mdna_1137", null);
        return value;
    }

    public static void saveHubLastVersion(String uuid, String hubLastVersion) {
        // Per lock and account; getHubLastVersion returns null when unset.
        SpUtils.putString("hub_last_version_1075", buildUserKey(uuid), hubLastVersion);
    }

    public static String getHubLastVersion(String uuid) {
        return SpUtils.getString("hub_last_version_1075", buildUserKey(uuid), null);
    }

    public static void saveHubId(String uuid, String hubId) {
        // Per lock and account; getHubId returns null when unset.
        SpUtils.putString("hub_id", buildUserKey(uuid), hubId);
    }

    public static String getHubId(String uuid) {
        return SpUtils.getString("hub_id", buildUserKey(uuid), null);
    }

    public static void saveLastCheckHubOtaTime(String uuid, String time) {
        // Stores the time as a string; getLastCheckHubOtaTime returns null when unset.
        SpUtils.putString("last_check_hub_ota_time_1074", buildUserKey(uuid), time);
    }

    public static String getLastCheckHubOtaTime(String uuid) {
        return SpUtils.getString("last_check_hub_ota_time_1074", buildUserKey(uuid), null);
    }

    public static void saveLastAppVersion() {
        SpUtils.putInt("last_app_version_1213", 149);
    }

    public static int getLastAppVersion() {
        return SpUtils.getInt("last_app_version_1213", 0);
    }

    //last_fcm_token_1163
    public static String getLastFcmToken() {
        // Global entry, empty string when unset.
        return SpUtils.getString("last_fcm_token_1163", "");
    }

    public static String getSpecialOtaInfo(String uuid) {
        // Prefix plus scoped uuid form one key in the default store; "" when unset.
        return SpUtils.getString("specialOtaIfno" + buildUserKey(uuid), "");
    }

    public static void saveSpecialOtaInfo(String uuid, String infoJSON) {
        SpUtils.putString("specialOtaIfno" + buildUserKey(uuid), infoJSON);
    }

    //保存是否是夏令时
    public static void setDstTimeZoneSet(String uuid, boolean isDst) {
        SpUtils.putBoolean("is_set_dst_time_zone", buildUserKey(uuid), isDst);
    }

    public static int getUserStaffNo() {
        // Defaults to 1 when no staff number has been saved.
        return SpUtils.getInt("user_staff_no_0305", 1);
    }

    public static boolean saveUserStaffNo(int staffNo) {
        return SpUtils.putInt("user_staff_no_0305", staffNo);
    }

    public static boolean saveBindSn(String uuid, String sn) {
        // Prefix plus scoped uuid form one key; getBindSn returns "" when unset.
        return SpUtils.putString("isBindSn" + buildUserKey(uuid), sn);
    }

    public static String getBindSn(String uuid) {
        return SpUtils.getString("isBindSn" + buildUserKey(uuid), "");
    }

    public static String getFreeMax() {
        // Keyed by the raw email, matching saveFreeMax; "0" when unset.
        return SpUtils.getString("free_max", getUserEmail(), "0");
    }

    public static boolean isLockLowPower(String uuid) {
        // Per lock and account, false by default.
        return SpUtils.getBoolean("is_lock_low_power_1189", buildUserKey(uuid), false);
    }

    public static void setLockLowPower(String uuid, boolean value) {
        SpUtils.putBoolean("is_lock_low_power_1189", buildUserKey(uuid), value);
    }

    public static String getUserManageLockMaxNum() {
        // When no remote copy has been saved, the built-in per-tier JSON is returned;
        // getUserManageLockPaySupport parses either one into PaySupport.
        return SpUtils.getString("user_manage_lock_max_num",
                "{\"none\":37,\"lite\":37,\"basic\":200,\"deluxe\":500,\"premium\":999}");
    }

    public static String getSecurityBoxLockMaxNumConfig() {
        // Same built-in fallback pattern for the security-box limits.
        return SpUtils.getString("security_box_lock_max_num",
                "{\"none\":37,\"lite\":37,\"basic\":100,\"deluxe\":100,\"premium\":100}");
    }

    public static String getLock3GenerationMaxNumConfig() {
        // Same built-in fallback pattern for the third-generation limits.
        return SpUtils.getString("lock3_generation_max_num",
                "{\"none\":51,\"lite\":51,\"basic\":199,\"deluxe\":499,\"premium\":899}");
    }

    public static void saveUserManageLockMaxNum(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("user_manage_lock_max_num");
        // Skips empty remote values so the built-in default or an earlier copy stays in place.
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("user_manage_lock_max_num", value);
        }
    }

    public static void saveLocksmithUploadInfo(String uuid, LocksmithUploadBean uploadBean) {
        // An empty or null uuid skips the write; uploadBean must not be null because getGson is
        // called on it directly.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        String json = uploadBean.getGson();
        SpUtils.putString("is_locksmith_check_upload_info_1194", buildUserKey(uuid), json);
    }

    public static LocksmithUploadBean getLocksmithUploadInfo(String uuid) {

        // Null when nothing is stored; otherwise Gson parses the JSON into LocksmithUploadBean.
        String json = SpUtils.getString("is_locksmith_check_upload_info_1194", buildUserKey(uuid), null);

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, LocksmithUploadBean.class);
        }

        return null;
    }

    public static boolean isStudentInWhite() {
        // Per-account flag, false by default.
        return SpUtils.getBoolean("isStudentInWhite", buildUserKey(getUserEmail()), false);
    }

    public static void setStudentInWhite(boolean isInWhite) {
        SpUtils.putBoolean("isStudentInWhite", buildUserKey(getUserEmail()), isInWhite);
    }

    public static String getLocalSpValue(String spKey) {
        return SpUtils.getString("", buildUserKey(spKey), "");
    }

    //获取编辑PIN
    public static String getLockSettingPinCode(String buildUserKey) {
        // The parameter named buildUserKey holds the lock uuid; it is scoped through the
        // buildUserKey method for the first read and used bare for the fallback, with "0" as
        // default.
        String value = SpUtils.getString("lock_setting_pin_crazy_1030", buildUserKey(buildUserKey), "0");
        if (TextUtils.isEmpty(value)) {
            value = SpUtils.getString("lock_setting_pin_crazy_1030", buildUserKey, "0");
        }
        return value;
    }

    public static boolean setFirstUseGuestGuide(boolean isFirstUse) {
        // Global flag; first_use_guest_guide reads it with a true default.
        return SpUtils.putBoolean("first_use_guest_guide_1016", isFirstUse);
    }

    public static boolean first_use_guest_guide() {
        return SpUtils.getBoolean("first_use_guest_guide_1016", true);
    }

    public static boolean isGuestGuideShown() {
        // Global flag, true by default.
        return SpUtils.getBoolean("is_show_guest_guide_1020", true);
    }

    // 默认选择的是host
    public static boolean isLastChooseHost() {
        return SpUtils.getBoolean("last_choose_host_1086", buildUserKey(getUserEmail()), true);
    }

    public static String getPgKeyBoardGuideVideoJosn() {
        // Returns the cached remote JSON when savePgKeyBoardGuideVideo has stored one, otherwise a
        // built-in JSON.
        String josn = "{\"video_url\":\"http://cdn.example/pgpad/index.m3u8\",\"image_url\":\"http://cdn.example/pgpad/preview-60x108-00001.png\",\"video_step\":\"install_pg_keyboard_guide\"}";
        return SpUtils.getString("pg_key_board_guide_video", josn);
    }

    // 存储 key 与默认值使用同一份 JSON
    public static VideoBean getPg9KeyBoardGuideVideo() {

        String video_url = "http://cdn.example/guide03_bd9/index.m3u8";
        String image_url = "http://cdn.example/guide03_bd9/preview-60x108--00001.png";
        String josn = "{\"video_url\": \"" + video_url + "\"," +
                "\"image_url\": \"" + image_url + "\"," +
                "\"video_step\": \"\"}";
        return parseVideoBean(josn, josn);
    }

    public static VideoBean getBluetoothGuideVideo6() {
        // Each guide-video getter passes its storage key and a built-in JSON to parseVideoBean, so
        // a copy saved by the matching saver takes precedence.
        return parseVideoBean("bluetooth_guide_video_6",
                "{\"video_url\": \"" + "http://cdn.example/guide03_bd6/index.m3u8" + "\"," +
                        "\"image_url\": \"" + "http://cdn.example/guide03_bd6/preview-60x108-00001.png" + "\"," +
                        "\"video_step\": \"\"}");
    }

    public static VideoBean getBluetoothGuideVideo7() {
        return parseVideoBean("bluetooth_guide_video_7",
                "{\"video_url\": \"" + "http://cdn.example/guide03_bd7/index.m3u8" + "\"," +
                        "\"image_url\": \"" + "http://cdn.example/guide03_bd7/preview-60x108-00001.png" + "\"," +
                        "\"video_step\": \"\"}");
    }

    public static VideoBean getBluetoothGuideVideo8() {
        return parseVideoBean("bluetooth_guide_video_8",
                "{\"video_url\": \"" + "http://cdn.example/guide03_bd8/index.m3u8" + "\"," +
                        "\"image_url\": \"" + "http://cdn.example/guide03_bd8/preview-60x108-00001.png" + "\"," +
                        "\"video_step\": \"\"}");
    }

    public static VideoBean getRfidGuideVideo8() {
        return parseVideoBean("rfid_guide_video_8",
                "{\"video_url\": \"" + "http://cdn.example/guide03_rfid8/index.m3u8" + "\"," +
                        "\"image_url\": \"" + "http://cdn.example/guide03_rfid8/preview-60x108-00001.png" + "\"," +
                        "\"video_step\": \"\"}");
    }

    public static VideoBean getFingerprintGuideVideo6() {
        return parseVideoBean("fingerprint_guide_video_6",
                "{\"video_url\": \"" + "http://cdn.example/guide03_fp6/index.m3u8" + "\"," +
                        "\"image_url\": \"" + "http://cdn.example/guide03_fp6/preview-60x108-00001.png" + "\"," +
                        "\"video_step\": \"\"}");
    }

    public static VideoBean getFingerprintGuideVideo7() {
        return parseVideoBean("fingerprint_guide_video_7",
                "{\"video_url\": \"" + "http://cdn.example/guide03_fp7/index.m3u8" + "\"," +
                        "\"image_url\": \"" + "http://cdn.example/guide03_fp7/preview-60x108-00001.png" + "\"," +
                        "\"video_step\": \"\"}");
    }

    public static VideoBean getFingerprintGuideVideo8() {
        return parseVideoBean("fingerprint_guide_video_8",
                "{\"video_url\": \"" + "http://cdn.example/guide03_fp8/index.m3u8" + "\"," +
                        "\"image_url\": \"" + "http://cdn.example/guide03_fp8/preview-60x108-00001.png" + "\"," +
                        "\"video_step\": \"\"}");
    }

    public static ArrayList getInstallGuideVideos628f() {
        // An empty stored string leaves the empty list created here; otherwise Gson builds the
        // list of VideoBean.
        ArrayList videoList = new ArrayList();
        String json = getInstallGuideVideo628f();

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            videoList = gson.fromJson(json, new TypeToken<List<VideoBean>>() {
            }.getType());
        }
        return videoList;
    }

    public static String getInstallGuideVideo628f() {
        // Empty string when no remote copy was saved, which gives getInstallGuideVideos628f an
        // empty list.
        return SpUtils.getString("install_guide_video_628f", "");
    }

    public static ArrayList getInstallGuideVideos628() {
        // Same parse as getInstallGuideVideos628f, for the 628 list.
        ArrayList videoList = new ArrayList();
        String json = getInstallGuideVideo628();

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            videoList = gson.fromJson(json, new TypeToken<List<VideoBean>>() {
            }.getType());
        }
        return videoList;
    }

    public static String getInstallGuideVideo628() {
        return SpUtils.getString("install_guide_video_628", "");
    }

    public static ArrayList getInstallGuideVideos728() {
        // Same parse, but getInstallGuideVideo728 always supplies a list, so this is non-empty
        // before any remote copy.
        ArrayList videoList = new ArrayList();
        String json = getInstallGuideVideo728();

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            videoList = gson.fromJson(json, new TypeToken<List<VideoBean>>() {
            }.getType());

        }
        return videoList;
    }

    public static String getInstallGuideVideo728() {
        // A built-in list of ten steps is the default when no remote copy was saved.
        String url = "[{\"video_url\":\"http://cdn.example/step1/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step1/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step1\"}," +
                "{\"video_url\":\"http://cdn.example/step2/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step2/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step2\"}," +
                "{\"video_url\":\"http://cdn.example/step3/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step3/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step3\"}," +
                "{\"video_url\":\"http://cdn.example/step4/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step4/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step4\"}," +
                "{\"video_url\":\"http://cdn.example/step5/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step5/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step5\"}," +
                "{\"video_url\":\"http://cdn.example/step6/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step6/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step6\"}," +
                "{\"video_url\":\"http://cdn.example/step7/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step7/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step7\"}," +
                "{\"video_url\":\"http://cdn.example/step8/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step8/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step8\"}," +
                "{\"video_url\":\"http://cdn.example/step9/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step9/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step9\"}," +
                "{\"video_url\":\"http://cdn.example/step10/index.m3u8\"," +
                "\"image_url\":\"http://cdn.example/step10/preview-192x108-00001.png\"," +
                "\"video_step\":\"install_guide_video_step10\"}]";
        return SpUtils.getString("install_guide_video_728", url);
    }

    public static ArrayList getInstallGuideVideos728f() {
        ArrayList videoList = new ArrayList();
        // Same parse as the 628 lists; empty when nothing was saved.
        String json = getInstallGuideVideo728f();

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            videoList = gson.fromJson(json, new TypeToken<List<VideoBean>>() {
            }.getType());
        }
        return videoList;
    }

    public static String getInstallGuideVideo728f() {
        return SpUtils.getString("install_guide_video_728f", "");
    }

    public static VideoBean parseVideoBean(String key, String json) {
        // Reads key with json as the default and parses it; null only when that result is empty.
        String value = SpUtils.getString(key, json);
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            VideoBean videoBean = gson.fromJson(value, VideoBean.class);
            return videoBean;
        }

        return null;
    }

    public static String getLatestLockOtaVersion(String uuid) {
        return SpUtils.getString("latest_lock_ota_version_1148", buildUserKey(uuid), null);
    }

    public static int getVoltageRatio() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The remote long is narrowed to int before isVoltageLow compares it.
        return (int) remoteConfig.getLong("voltage_ratio");
    }

    public static void saveCustomerServiceNumber(FirebaseRemoteConfig remoteConfig) {
        // Stores the remote string without the emptiness check the guide-video savers use.
        SpUtils.putString("customer_service_number", remoteConfig.getString("customer_service_number"));
    }

    public static void saveLightTracking(String uuid, String value) {
        // Per lock and account; getLightTracking returns null when unset.
        SpUtils.putString("light_tracking_1133", buildUserKey(uuid), value);
    }

    public static String getLatestReportFamilyMode() {
        return SpUtils.getString("LatestReportFamilyMode_1150", null);
    }

    public static double getVoltageValue() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads a double after registering the bundled defaults.
        return remoteConfig.getDouble("voltage_value");
    }

    public static String getBleAesRandomNumbers(String uuid) {
        return SpUtils.getString("ble_aes_random_numbers_1062", buildUserKey(uuid), null);
    }

    public static String getLatestReportNormalMode() {
        return SpUtils.getString("LatestReportNormalMode_1151", null);
    }

    public static String getWifiVersion(String uuid) {
        // Per lock and account, empty string when unset.
        return SpUtils.getString("wifi_version_1186", buildUserKey(uuid), "");
    }

    public static boolean isNotificationTurnedOn(String uuid) {
        // Defaults to true, so notifications count as on for locks never configured.
        return SpUtils.getBoolean("turn_on_notification_1207", buildUserKey(uuid), true);
    }

    public static boolean saveDelayTimeAsDisableTime() {
        // Copies the current disable time into delay_time_1023, the entry getDelayTime reads.
        return SpUtils.putLong("delay_time_1023", getDisableTime());
    }

    public static String getBleVersion(String uuid) {
        return SpUtils.getString("ble_version_1187", buildUserKey(uuid), "");
    }

    public static void setAlexaLinked(boolean isLink) {
        SpUtils.putBoolean("alexaIsLink", isLink);
    }

    public static int getLedPushTimes() {
        return SpUtils.getInt("led_push_times", 0);
    }

    public static boolean isOfflineCardSet(String uuid) {
        // Defaults to true when nothing has been saved for this lock and account.
        return SpUtils.getBoolean("setOfflineCard", buildUserKey(uuid), true);
    }

    public static void saveDeliveryAddress(String keyPrefix, String keySuffix, String address) {
        // The key is keyPrefix + keySuffix, so getDeliveryAddress must be called with the same
        // pair.
        SpUtils.putString("deliveryAddress", keyPrefix + keySuffix, address);
    }

    public static void setLockAuthorizationToken(String value) {
        SpUtils.putString("lock_authorization_token_1083", value);
    }

    public static void setRemoteModeSwitch(String uuid, boolean isOn) {
        // Per lock and account; isRemoteModeSwitchOn reads it with a false default.
        SpUtils.putBoolean("is_set_remote_mode_switch_1185", buildUserKey(uuid), isOn);
    }

    public static void saveUpdateTipsDate(String date) {
        SpUtils.putString("update_tips_date_0509", date);
    }

    public static int getLedPushTimesRemote() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The remote long is narrowed to int.
        return (int) remoteConfig.getLong("led_push_times");
    }

    // 只记录第一次绑定的时间
    public static void saveLockBindTimeIfAbsent(String uuid) {
        // A stored value of 0 or less counts as absent, so only the first bind stamps the time.
        if (getLockBindTime(uuid) <= 0L) {
            SpUtils.putLong("lock_bind_time_1139", buildUserKey(uuid), System.currentTimeMillis());
        }
    }

    // 每次更新后禁用时长变为原来的 4 倍
    public static boolean updateDisableTime() {
        long disableTime = getDisableTime();
        // A zero disable time becomes 1 instead of staying 0; positive values are multiplied by 4
        // and negative values are written back unchanged. Example: 0 → 1 → 4 → 16 → 64.
        if (disableTime == 0L) {
            disableTime = 1L;
        } else if (disableTime > 0L) {
            disableTime *= 4L;
        }
        return SpUtils.putLong("disableTime_1024", disableTime);
    }

    public static boolean setLockDirective(String uuid, boolean value) {
        // Per lock and account; returns the write result.
        return SpUtils.putBoolean("is_lock_directive", buildUserKey(uuid), value);
    }

    public static void setUploadTokenFailure(boolean value) {
        // Global flag; isUploadTokenFailure reads it with a true default.
        SpUtils.putBoolean("upload_token_failure_1028", value);
    }

    public static String getBuyHubLink() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads buy_hub_link as a string after registering the bundled defaults.
        return remoteConfig.getString("buy_hub_link");
    }

    public static String getLightTracking(String uuid) {
        return SpUtils.getString("light_tracking_1133", buildUserKey(uuid), null);
    }

    public static String getZWaveId(String uuid) {
        // Per lock and account, empty string when unset; hasZWaveId tests it for emptiness.
        return SpUtils.getString("z_wave_id_1129", buildUserKey(uuid), "");
    }

    public static boolean setDisableTime(int value) {
        // The int argument is widened to long, matching getDisableTime.
        return SpUtils.putLong("disableTime_1024", value);
    }

    public static void setOpenSplash(boolean value) {
        SpUtils.putBoolean("is_open_splash_1001", value);
    }

    public static String getBuyLockLink() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        return remoteConfig.getString("buy_lock_link");
    }

    public static String getInstallLockPreviewUrl() {
        return FirebaseRemoteConfig.getInstance().getString("install_lock_preview_url");
    }

    public static boolean isHubFailOpen() {
        // Inclusive test like isVoltageLow, using the hub-fail bucket and the remote
        // hub_fail_ratio narrowed to int.
        int ratio = (int) getHubFailRatio();
        int local = getHubFailLocalValue();
        LogUtils.debugCommand("is Open Hub Fail:" + (local <= ratio));
        return local <= ratio;
    }

    public static void setDisconnectedCableAlert(String uuid, Boolean value) {
        SpUtils.putBoolean("disconnected_cable_alert_1177", buildUserKey(uuid), value);
    }

    public static void setPaidFor302(boolean value) {
        SpUtils.putBoolean("isPaidFor302", value);
    }

    public static int getCalibrateTimes() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        return (int) remoteConfig.getLong("calibrate_times");
    }

    public static String getInstallLockVideoUrl() {
        return FirebaseRemoteConfig.getInstance().getString("install_lock_video_url");
    }

    public static LiteLockSeriesPairPermission getLiteLockSeriesPairPermission() {
        // The fresh object is returned when the remote string is empty, so this never returns null
        // on that path.
        LiteLockSeriesPairPermission permission = new LiteLockSeriesPairPermission();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        String json = remoteConfig.getString("lite_lock_series_pair_permission");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, LiteLockSeriesPairPermission.class);
        }
        return permission;
    }

    public static long getLastLedTime() {
        // Seconds since the epoch, as saved by getLedPushTimesAndIncrement.
        return SpUtils.getLong("lastLedTime");
    }

    public static void setLockOtaUpdateNotify(String uuid, boolean value) {
        SpUtils.putBoolean("lock_ota_update_notify_1064", buildUserKey(uuid), value);
    }

    public static long getCheckHubOta() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads check_hub_ota as a long after registering defaults.
        return remoteConfig.getLong("check_hub_ota");
    }

    public static boolean setFamilyModeOn() {
        // Only ever writes true; isFamilyModeOn reads this entry.
        return SpUtils.putBoolean("is_on_family_mode_1141", true);
    }

    public static boolean saveLockSettings166Cmd(int value, String uuid) {
        // Keyed by the raw uuid in the lock_setting group, not account-scoped;
        // getLockSettings166Cmd reads it with a default of 0.
        return SpUtils.putInt("lock_setting", "LockSettings166Cmd" + uuid, value);
    }

    public static long getLockBindTime(String uuid) {
        return SpUtils.getLong("lock_bind_time_1139", buildUserKey(uuid), 0L);
    }

    public static void incrementLaunchAppTimes() {
        // Same overflow guard as the other counters: at Integer.MAX_VALUE the stored value becomes
        // 1.
        int times = getLaunchAppTimes();
        if (times >= Integer.MAX_VALUE) {
            times = 0;
        }
        saveLaunchAppTimes(times + 1);
    }

    public static void resetMqttReconnectCount() {
        // Resets the global counter that incrementMqttReconnectCount raises.
        SpUtils.putLong("mqtt_reconnect_count_1073", 0L);
    }

    public static void saveLockSetting2(LockSetting2Bean bean, String uuid) {
        // Writes the five fields read back by getSlide, getBluetoothVoice, getSensor, getAutoType
        // and getCopyFingerprintAudio, all per lock and account.
        SpUtils.putString("lock_setting_2_slide_1059", buildUserKey(uuid), bean.getSlide());
        SpUtils.putString("lock_setting_2_bluetoothVoice_1059", buildUserKey(uuid), bean.getBluetoothVoice());
        SpUtils.putString("lock_setting_2_sensor_1059", buildUserKey(uuid), bean.getSensor());
        SpUtils.putString("lock_setting_2_auto_type_1059", buildUserKey(uuid), bean.getAutoType());
        SpUtils.putString("lock_setting_2_copy_fingerprint_audio_1060", buildUserKey(uuid), bean.getCopyFingerprintAudio());
    }

    public static String getLockLogMaxDays() {
        // Built-in per-tier JSON used when saveLockLogMaxDays has not stored a remote copy.
        return SpUtils.getString("lock_log_max_days",
                "{\"none\":90,\"lite\":90,\"basic\":180,\"deluxe\":365,\"premium\":0}");
    }

    // 保存门锁设置，每天最多上报一次状态
    public static void saveLockSettingForLock(LockSettingBean setting, BluetoothBean bean) {
        // bean must not be null; its uuid scopes every entry and its lock type names the analytics
        // event.
        String uuid = bean.getUuid();
        int lockType = bean.getLockType();
        SpUtils.putString("lock_setting_pin_crazy_1030", buildUserKey(uuid), setting.getPinCrazy());
        SpUtils.putString("lock_setting_key_tone_1031", buildUserKey(uuid), setting.getKeyTone());
        // The physical-switch booleans are stored as "1" or "0", the strings isAlarmModeOn and
        // isAutoLockOn compare against.
        SpUtils.putString("lock_setting_alarm_mode_1033", buildUserKey(uuid), setting.getAlarmModePhysicalSwitch() ? "1" : "0");
        SpUtils.putString("lock_setting_auto_lock_1032", buildUserKey(uuid), setting.getAutoLockPhysicalSwitch() ? "1" : "0");
        // Reports only when the stored report date differs from today, and that date is global, so
        // at most one status event is sent per day across all locks.
        if (!TextUtils.equals(getLastReportSwitch(), TimeUtils.getTodayDateString())) {
            reportLockStatus(uuid, lockType, bean.isKeyToneDefaultOff());
        }
        // Alarm mode goes to the locker table through MyLockerDao rather than preferences;
        // getLockSetting reads it back from there.
        MyLockerDao.getInstance().updateAlarmMode(uuid, setting.getAlarmMode());
        saveAutoLock(uuid, setting.getAutoLock());
    }

    // 以当前账号邮箱区分存储 key
    public static String buildUserKey(String key) {
        // Example with email u@x: key "lock1" becomes "lock1_u@x", an empty or null key becomes
        // "u@x", and buildUserKey(getUserEmail()) becomes "u@x_u@x"; with no email the key comes
        // back unchanged, so scoped and bare-uuid entries are the same entry.
        if (TextUtils.isEmpty(getUserEmail())) {
            return key;
        }
        if (TextUtils.isEmpty(key)) {
            return getUserEmail();
        }
        return key + "_" + getUserEmail();
    }

    public static void reportLockStatus(String uuid, int lockType, boolean isKeyToneDefaultOff) {
        // uuid must not be null; masking with 0x7fffffff clears the sign bit so the hash text is
        // never negative. Example: hashCode -1 becomes 2147483647.
        String uuidHash = String.valueOf(uuid.hashCode() & 0x7fffffff);
        Map params = new HashMap<>();
        // Each value is the hash followed by Y or X: key tone "1" gives Y, and a PIN value other
        // than "0" gives Y. Example: hash 12345 with key tone on gives "12345Y".
        params.put("_PadSound", uuidHash + (getKeyTone(uuid, isKeyToneDefaultOff).equals("1") ? "Y" : "X"));
        params.put("_PinCrazy", uuidHash + (!getLockSettingPinCode(uuid).equals("0") ? "Y" : "X"));
        String lockModelName = BluetoothBean.getLockModelName(lockType);
        AnalyticsManager.getInstance().logEvent("Status_" + lockModelName, params);
        // Stamping today's date here is what limits saveLockSettingForLock to one report per day.
        saveLastReportSwitch(TimeUtils.getTodayDateString());
    }

    public static void saveLockSetting(LockSettingBean setting, String uuid) {
        // Same four writes as saveLockSettingForLock, without the report, the locker-table alarm
        // update or the auto-lock save.
        SpUtils.putString("lock_setting_pin_crazy_1030", buildUserKey(uuid), setting.getPinCrazy());
        SpUtils.putString("lock_setting_key_tone_1031", buildUserKey(uuid), setting.getKeyTone());
        SpUtils.putString("lock_setting_alarm_mode_1033", buildUserKey(uuid), setting.getAlarmModePhysicalSwitch() ? "1" : "0");
        SpUtils.putString("lock_setting_auto_lock_1032", buildUserKey(uuid), setting.getAutoLockPhysicalSwitch() ? "1" : "0");
    }

    public static boolean setSharedOmk(String uuid, boolean value) {
        return SpUtils.putBoolean("is_shared_omk_1057", buildUserKey(uuid), value);
    }

    public static int getLockSettings166Cmd(String uuid) {
        return SpUtils.getInt("lock_setting", "LockSettings166Cmd" + uuid, 0);
    }

    public static void clearLockSettings(String uuid) {
        // Removes only the account-scoped entries; entries under the bare uuid stay and can still
        // be reached by the fallback getters.
        SpUtils.remove("lock_setting_pin_crazy_1030", buildUserKey(uuid));
        SpUtils.remove("lock_setting_key_tone_1031", buildUserKey(uuid));
        SpUtils.remove("lock_setting_alarm_mode_1033", buildUserKey(uuid));
        SpUtils.remove("lock_setting_auto_lock_1032", buildUserKey(uuid));
        SpUtils.remove("auto_lock_status_1059", buildUserKey(uuid));
        SpUtils.remove("auto_lock_1029", buildUserKey(uuid));
        SpUtils.remove("lock_setting_auto_lock_history_1033", buildUserKey(uuid));
        SpUtils.remove("lock_setting_alarm_mode_history_1034", buildUserKey(uuid));
        SpUtils.remove("timeZoneId_886", buildUserKey(uuid));
        // The key is rebuilt from uuid plus email before scoping, exactly as isLockBleMode and
        // setLockBleMode build it, so the same entry is removed.
        SpUtils.remove("lockIsBleMode_0417", buildUserKey(uuid + getUserEmail()));
    }

    public static void saveEBadgeMaxNum(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("e_badge_max_num");
        // Skips empty remote values, keeping any earlier copy.
        if (!TextUtils.isEmpty(value)) {
            SpUtils.putString("e_badge_max_num", value);
        }
    }

    public static boolean saveUserPhone(String phone) {
        // Global entry; getUserPhone returns "" when unset.
        return SpUtils.putString("userPhone", phone);
    }

    public static boolean isOpenPgd869() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Same positive-means-on rule as isOpenPgd768.
        return remoteConfig.getLong("open_pgd869") > 0L;
    }

    public static void saveLockVersionBeforeUpgrade(String uuid, String lockVersion) {
        // Per lock and account; getLockVersionBeforeUpgrade returns "" when unset.
        SpUtils.putString("lock_version_before_upgrade_1186", buildUserKey(uuid), lockVersion);
    }

    public static void saveAdDialog(Ad ad) {
        // A null ad stores null, the same effect as clearAdDialog.
        String json = ad != null ? new Gson().toJson(ad) : null;
        SpUtils.putString("IS_SHOW_AD_DIALOG_1152", getUserEmail(), json);
    }

    public static void saveUserRole(int role) {
        // Global role; getUserRole reads 2 when unset.
        SpUtils.putInt("user_role_1213", role);
    }

    public static LockSetting2Bean getLockSetting2(BluetoothBean bean) {
        LockSetting2Bean setting = new LockSetting2Bean();
        // A null bean returns an untouched LockSetting2Bean; otherwise the bluetooth voice default
        // follows the model, "0" when isBluetoothVoiceOff and "1" otherwise.
        if (bean != null) {
            if (bean.isBluetoothVoiceOff()) {
                setting.setBluetoothVoice(getBluetoothVoiceOrDefault(bean.getUuid(), "0"));
            } else {
                setting.setBluetoothVoice(getBluetoothVoiceOrDefault(bean.getUuid(), "1"));
            }
            setting.setSlide(getSlide(bean.getUuid()));
            setting.setSensor(getSensor(bean.getUuid()));
            setting.setAutoType(getAutoType(bean.getUuid()));
            setting.setCopyFingerprintAudio(getCopyFingerprintAudio(bean.getUuid()));
        }
        return setting;
    }

    public static void saveEkSecret(String uuid, String secret) {
        // Per lock and account; getEkSecret returns "" when unset.
        SpUtils.putString("ekSecret_1175", buildUserKey(uuid), secret);
    }

    public static void saveLastFcmToken() {
        // Copies the current token from getFcmToken into the last-token entry.
        SpUtils.putString("last_fcm_token_1163", getFcmToken());
    }

    public static void setShowDoorbellGuide(boolean value) {
        // Per account; isShowDoorbellGuide reads it with a true default.
        SpUtils.putBoolean("ShowDoorbellGuide", buildUserKey(getUserEmail()), value);
    }

    public static LockSetting2Bean getLockSetting2ByUuid(String uuid) {
        LockSetting2Bean setting = new LockSetting2Bean();
        // Uses getBluetoothVoice with its fixed "1" default, unlike getLockSetting2, which picks
        // the default by model.
        setting.setBluetoothVoice(getBluetoothVoice(uuid));
        setting.setSlide(getSlide(uuid));
        setting.setSensor(getSensor(uuid));
        setting.setAutoType(getAutoType(uuid));
        setting.setCopyFingerprintAudio(getCopyFingerprintAudio(uuid));
        return setting;
    }

    public static String getStoreLink() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads store_link as a string after registering defaults.
        return remoteConfig.getString("store_link");
    }

    public static void saveLastFingerprint(String uuid, String value) {
        // Per lock and account; getLastFingerprint returns null when unset.
        SpUtils.putString("last_finterprint_1155", buildUserKey(uuid), value);
    }

    public static void updateLocksmithOrderLockSetting(String uuid, OrderLockSettingRequest request) {
        if (!TextUtils.isEmpty(uuid)) {
            // Updates only an existing record; with nothing stored for this uuid, the request is
            // dropped.
            LocksmithUploadBean bean = getLocksmithUploadInfo(uuid);
            if (bean != null) {
                bean.fromOrderLockSettingRequest(request);
                String json = bean.getGson();
                SpUtils.putString("is_locksmith_check_upload_info_1194", buildUserKey(uuid), json);
            }
        }
    }

    public static boolean disableFamilyModeNotice() {
        // Writes false; isFamilyModeNoticeEnabled then returns false.
        return SpUtils.putBoolean("is_show_family_mode_notice_1140", false);
    }

    public static boolean saveUserZone(String zone) {
        // Overwrites the single global zone entry that getUserZone reads.
        return SpUtils.putString("user_zone_1208", zone);
    }

    public static boolean isPaidFor302() {
        return SpUtils.getBoolean("isPaidFor302", false);
    }

    public static boolean isAutoLockCheckDoorSensor(String uuid) {
        // Stored as an int; only exactly 1 counts as true.
        return SpUtils.getInt("is_auto_lock_check_door_sensor_1190", buildUserKey(uuid), 0) == 1;
    }

    public static boolean isPromotionPushOpen() {
        // Per account, true by default.
        return SpUtils.getBoolean("is_open_promotion_push_1178", buildUserKey(getUserEmail()), true);
    }

    public static void setLastGetOacSuccess(String uuid, boolean isSuccess) {
        // Per lock and account; isLastGetOacSuccess reads it with a true default.
        SpUtils.putBoolean("is_last_get_oac_success_1070", buildUserKey(uuid), isSuccess);
    }

    public static void saveVersionCode(int versionCode) {
        // Global version code; getVersionCode reads -1 when unset.
        SpUtils.putInt("VERSION_CODE_1051", versionCode);
    }

    public static String getDeliveryAddress(String keyPrefix, String keySuffix) {
        return SpUtils.getString("deliveryAddress", keyPrefix + keySuffix, "");
    }

    public static void saveFcmToken(String token) {
        SpUtils.putString("fcm_token_1026", token);
    }

    public static void saveLastLanguage() {
        SpUtils.putString("last_language_1162", LanguageManager.getCurrentLanguage());
    }

    public static String getCurrentSubVersion(String uuid) {
        // Reads the same entry as getSubVersion.
        return SpUtils.getString("sub_version_version_1160", buildUserKey(uuid), "");
    }

    public static boolean shouldAutoRefreshHistory(String uuid) {
        long lastRefreshTime = getLastRefreshHistoryTime(uuid);
        // Elapsed milliseconds are compared with the remote hours times 3,600,000. Example: 6
        // hours gives 21,600,000 ms, and a lock never refreshed has time 0, so it always
        // qualifies.
        return System.currentTimeMillis() - lastRefreshTime > getAutoRefreshHistoryHour() * 3600000L;
    }

    public static void saveFingerPrintVersion(String uuid, String version) {
        // Per lock and account; getFingerPrintVersion returns null when unset.
        SpUtils.putString("finger_print_version_1130", buildUserKey(uuid), version);
    }

    public static void saveLastLedTime(long time) {
        // Stored in seconds by getLedPushTimesAndIncrement, not milliseconds.
        SpUtils.putLong("lastLedTime", time);
    }

    public static void incrementMqttReconnectCount() {
        // Adds one to the global count read by getMqttReconnectCount, which starts at 0.
        SpUtils.putLong("mqtt_reconnect_count_1073", getMqttReconnectCount() + 1L);
    }

    public static void setLowPowerTipsShown(String mac, boolean isShown) {
        // Per mac and account; isLowPowerTipsShown reads it with a true default.
        SpUtils.putBoolean("is_show_low_power_tips_1192", buildUserKey(mac), isShown);
    }

    public static long getDisableTime() {
        // Reads 0 when unset, which updateDisableTime turns into 1.
        return SpUtils.getLong("disableTime_1024", 0L);
    }

    public static String getSyncUnlockRecordUpdateDate() {
        return SpUtils.getString("sync_unlock_record_update_date_1058", null);
    }

    public static void setLowPowerTips10Shown(String mac, boolean isShown) {
        // Per mac and account; isLowPowerTips10Shown reads it with a true default.
        SpUtils.putBoolean("is_show_low_power_tips_10_1193", buildUserKey(mac), isShown);
    }

    public static void saveWifiVersion(String uuid, String value) {
        SpUtils.putString("wifi_version_1186", buildUserKey(uuid), value);
    }

    public static boolean isDisconnectedCableAlert(String uuid) {
        return SpUtils.getBoolean("disconnected_cable_alert_1177", buildUserKey(uuid), false);
    }

    public static boolean isAlarmModeOn(String uuid) {
        // Default "1", so alarm mode counts as on unless "0" or other text is stored; the
        // comparison ignores case.
        String value = SpUtils.getString("lock_setting_alarm_mode_1033", buildUserKey(uuid), "1");
        if (TextUtils.isEmpty(value)) {
            value = SpUtils.getString("lock_setting_alarm_mode_1033", uuid, "1");
        }
        return value.equalsIgnoreCase("1");
    }

    public static boolean isHubBoundBefore() {
        // Global flag set only to true by setHubBoundBefore.
        return SpUtils.getBoolean("is_bind_hub_before_1217", false);
    }

    public static boolean isAutoLockOn(String uuid) {
        // Same default and rule as isAlarmModeOn, for the auto-lock physical switch.
        String value = SpUtils.getString("lock_setting_auto_lock_1032", buildUserKey(uuid), "1");
        if (TextUtils.isEmpty(value)) {
            value = SpUtils.getString("lock_setting_auto_lock_1032", uuid, "1");
        }
        return value.equalsIgnoreCase("1");
    }

    public static boolean isBindLockTipsShown() {
        // Global flag, true until hideBindLockTips writes false.
        return SpUtils.getBoolean("bind_lock_tips_1072", true);
    }

    public static LockSettingBean getLockSetting(String uuid, BluetoothBean bean) {
        LockSettingBean setting = new LockSettingBean();
        // PIN and key tone come from preferences, alarm mode from the locker table and auto-lock
        // from getAutoLock; a null bean treats key tone as default-off.
        setting.setPinCrazy(getLockSettingPinCode(uuid));
        if (bean != null) {
            setting.setKeyTone(getKeyTone(uuid, bean.isKeyToneDefaultOff()));
        } else {
            setting.setKeyTone(getKeyTone(uuid, true));
        }
        MyLockerBean locker = MyLockerDao.getInstance().getLockerByUuid(uuid);
        // When no locker row exists, alarm mode keeps whatever the new LockSettingBean starts
        // with.
        if (locker != null) {
            setting.setAlarmMode(locker.getAlarmMode());
        }
        setting.setAutoLock(getAutoLock(uuid));
        // The debug log holds the setting text encrypted with DES3Utils rather than as plain text.
        LogUtils.logDebug(DES3Utils.encrypt(setting.toString()));
        return setting;
    }

    public static boolean isLockBleMode(String uuid) {
        // Defaults to true; the key joins uuid and email before scoping, so the email appears
        // twice, for example "lock1u@x_u@x".
        return SpUtils.getBoolean("lockIsBleMode_0417", buildUserKey(uuid + getUserEmail()), true);
    }

    public static String getKeyTone(String uuid, boolean isKeyToneDefaultOff) {
        String defaultValue;
        // The default follows the model: "0" when the key tone is off by default, "1" otherwise,
        // and the same default is used for the bare-uuid fallback.
        if (isKeyToneDefaultOff) {
            defaultValue = "0";
        } else {
            defaultValue = "1";
        }
        String value = SpUtils.getString("lock_setting_key_tone_1031", buildUserKey(uuid), defaultValue);
        if (TextUtils.isEmpty(value)) {
            return SpUtils.getString("lock_setting_key_tone_1031", uuid, defaultValue);
        }
        return value;
    }

    public static boolean setWorkSpaceUserEmail(String email) {
        // Written under the fixed prefix plus the raw current email, matching
        // getWorkSpaceUserEmail.
        return SpUtils.putString("workSpaceConfig", "workSpaceUserEmail" + getUserEmail(), email);
    }

    public static void incrementWrongPasswordTimes() {
        int times = getWrongPasswordTimes();
        // Same overflow guard: at Integer.MAX_VALUE the stored count becomes 1.
        if (times >= Integer.MAX_VALUE) {
            times = 0;
        }
        saveWrongPasswordTimes(times + 1);
    }

    public static String getLastFingerprint(String uuid) {
        // Reads null when no fingerprint value was saved.
        return SpUtils.getString("last_finterprint_1155", buildUserKey(uuid), null);
    }

    // 首次读取时生成并保存
    public static String getOrCreateUuid() {
        String uuid = SpUtils.getString("v_access_code", "get_uuid_key", "");
        if (TextUtils.isEmpty(uuid)) {
            // Hyphens are removed and the text lowercased, leaving 32 hexadecimal characters.
            String newUuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            SpUtils.putString("v_access_code", "get_uuid_key", newUuid);
            return newUuid;
        }
        return uuid;
    }

    public static String getLastLanguage() {
        // Global entry, empty string when unset.
        return SpUtils.getString("last_language_1162", "");
    }

    public static boolean saveIntByKey(String key, int value) {
        // Generic writer to the default store; getIntByKey reads the same keys.
        return SpUtils.putInt(key, value);
    }

    public static void setWtLockCfgSuccess(String uuid, boolean isSuccess) {
        // Per lock and account; isWtLockCfgSuccess reads it with a false default.
        SpUtils.putBoolean("is_set_wt_lock_cfg_success_1185", buildUserKey(uuid), isSuccess);
    }

    public static String getLockVersionBeforeUpgrade(String uuid) {
        return SpUtils.getString("lock_version_before_upgrade_1186", buildUserKey(uuid), "");
    }

    public static boolean isRemoteModeSwitchOn(String uuid) {
        // Per lock and account, false by default.
        return SpUtils.getBoolean("is_set_remote_mode_switch_1185", buildUserKey(uuid), false);
    }

    public static void saveZWaveId(String uuid, String zWaveId) {
        // Per lock and account; hasZWaveId checks for a non-empty value.
        SpUtils.putString("z_wave_id_1129", buildUserKey(uuid), zWaveId);
    }

    public static boolean isPairHomeAppGuideClosed() {
        // Global flag, false by default.
        return SpUtils.getBoolean("is_close_pair_home_app_guide_1196", false);
    }

    public static boolean isSharedOmk(String uuid) {
        // Per lock and account, false by default.
        return SpUtils.getBoolean("is_shared_omk_1057", buildUserKey(uuid), false);
    }

    public static void saveLastRefreshHistoryTime(String uuid, long time) {
        // Milliseconds; shouldAutoRefreshHistory compares against this value.
        SpUtils.putLong("last_refresh_history_1135", buildUserKey(uuid), time);
    }

    public static void setOfflineCard(String uuid, boolean value) {
        // Per lock and account; isOfflineCardSet reads it with a true default.
        SpUtils.putBoolean("setOfflineCard", buildUserKey(uuid), value);
    }

    public static String getEkSecret(String uuid) {
        return SpUtils.getString("ekSecret_1175", buildUserKey(uuid), "");
    }

    public static String getUpdateTipsDate() {
        return SpUtils.getString("update_tips_date_0509", null);
    }

    public static void saveAutoLockCheckDoorSensor(String uuid, int value) {
        // Stored as an int; isAutoLockCheckDoorSensor treats only 1 as on.
        SpUtils.putInt("is_auto_lock_check_door_sensor_1190", buildUserKey(uuid), value);
    }

    public static void saveLastReportSwitch(String date) {
        // Global date string compared with today's date by saveLockSettingForLock.
        SpUtils.putString("last_report_switch_1061", date);
    }

    public static boolean saveOmkLastUpdateTime(long time) {
        // Global time; getLastSetOacTime raises a lock's OAC time to this value when it is newer.
        return SpUtils.putLong("omk_last_update_time_1056", time);
    }

    public static boolean isCurrentChangePwd() {
        // Global flag, false by default.
        return SpUtils.getBoolean("current_change_pwd", false);
    }

    public static boolean isUploadTokenFailure() {
        // Defaults to true, so a failure is assumed until setUploadTokenFailure writes false.
        return SpUtils.getBoolean("upload_token_failure_1028", true);
    }

    public static boolean hasAdDialog() {
        return getAdDialog() != null;
    }

    public static void updateLowPowerTips(String mac, int power) {
        // Below 10, both tip flags are cleared; at 10 or above only the general flag is set and
        // the below-10 flag keeps its value. Example: power 9 clears both, power 10 sets only the
        // general one.
        if (power < 10) {
            setLowPowerTips10Shown(mac, false);
            setLowPowerTipsShown(mac, false);
            return;
        }
        setLowPowerTipsShown(mac, true);
    }

    public static int getIntByKey(String key) {
        // Reads -50 when the key is unset.
        return SpUtils.getInt(key, -50);
    }

    public static int getMiPushRandomValue() {
        // Drawn once per install like getVoltageLocalValue, under its own key.
        int value = SpUtils.getInt("use_mi_push_random_value", -1);

        // 第一次获取，生成随机数
        if (value < 0) {
            value = (int) Math.round(Math.random() * 100.0);
            SpUtils.putInt("use_mi_push_random_value", value);
        }

        return value;
    }

    public static boolean isShowDoorbellGuide() {
        // Per account, true by default.
        return SpUtils.getBoolean("ShowDoorbellGuide", buildUserKey(getUserEmail()), true);
    }

    public static void saveLastShowNewFeatureTime(long time) {
        // Keyed by the raw email; getLastShowNewFeatureTime reads 0 when unset.
        SpUtils.putLong("last_show_new_feature_time_1154", getUserEmail(), time);
    }

    public static String getFcmToken() {
        // Global token, empty string when unset.
        return SpUtils.getString("fcm_token_1026", "");
    }

    public static long getLastRefreshHistoryTime(String uuid) {
        // Per lock and account, 0 when never refreshed.
        return SpUtils.getLong("last_refresh_history_1135", buildUserKey(uuid), 0L);
    }

    public static String getFingerPrintVersion(String uuid) {
        return SpUtils.getString("finger_print_version_1130", buildUserKey(uuid), null);
    }

    public static String getLastReportSwitch() {
        // Null when no report has ever been made, which never equals today's date string.
        return SpUtils.getString("last_report_switch_1061", null);
    }

    public static long getMqttReconnectCount() {
        // Reads 0 when unset.
        return SpUtils.getLong("mqtt_reconnect_count_1073", 0L);
    }

    public static void setHubBoundBefore() {
        SpUtils.putBoolean("is_bind_hub_before_1217", true);
    }

    // 只保留未登录过的账号邮箱
    public static List getMultiUserEmails() {
        // An email is kept only when getUserClientIdByEmail returns empty for it; a null or empty
        // stored list gives a new empty ArrayList, which addMultiUserEmail can add to.
        List emails = SpUtils.getList("multi_user_email_1032");
        List<String> result = new ArrayList<>();
        if (emails != null && emails.size() > 0) {
            for (String email : (List<String>) emails) {
                if (TextUtils.isEmpty(getUserClientIdByEmail(email))) {
                    result.add(email);
                }
            }
        }
        return result;
    }

    public static void hideBindLockTips() {
        // Writes false; isBindLockTipsShown then returns false.
        SpUtils.putBoolean("bind_lock_tips_1072", false);
    }

    public static boolean isLowPowerTipsShown(String mac) {
        // Per mac and account, true by default.
        return SpUtils.getBoolean("is_show_low_power_tips_1192", buildUserKey(mac), true);
    }

    public static void saveSwitchMode(String uuid, Boolean switchMode) {
        // Per lock and account; isSwitchMode reads it with a false default.
        SpUtils.putBoolean("is_switch_mode", buildUserKey(uuid), switchMode);
    }

    public static long getLastShowNewFeatureTime() {
        // Keyed by the raw email, 0 when unset.
        return SpUtils.getLong("last_show_new_feature_time_1154", getUserEmail(), 0L);
    }

    public static long getOmkLastUpdateTime() {
        // Global time, 0 when unset, so getLastSetOacTime leaves a stored lock time alone until an
        // update time is saved.
        return SpUtils.getLong("omk_last_update_time_1056", 0L);
    }

    public static boolean isLowPowerTips10Shown(String mac) {
        // Per mac and account, true by default.
        return SpUtils.getBoolean("is_show_low_power_tips_10_1193", buildUserKey(mac), true);
    }

    public static boolean saveBleAesRandomNumbers(String uuid, String value) {
        // Per lock and account; getBleAesRandomNumbers returns null when unset.
        return SpUtils.putString("ble_aes_random_numbers_1062", buildUserKey(uuid), value);
    }

    public static void saveAddHubStepConfig(FirebaseRemoteConfig remoteConfig) {
        // Copies the remote value straight into add_hub_step, without saveAddHubStep's server-time
        // check.
        SpUtils.putInt("add_hub_step", (int) remoteConfig.getLong("add_hub_step"));
    }

    public static double getFpRecogRateThreshold() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads a double after registering defaults.
        return remoteConfig.getDouble("fp_recog_rate_threshold");
    }

    public static boolean isHubOtaUpdateNotify(String uuid) {
        // Per lock and account, false by default.
        return SpUtils.getBoolean("hub_ota_update_notify_1065", buildUserKey(uuid), false);
    }

    public static void saveBleVersion(String uuid, String value) {
        // Per lock and account; getBleVersion returns "" when unset.
        SpUtils.putString("ble_version_1187", buildUserKey(uuid), value);
    }

    public static void saveGuestUserName(String uuid, String name) {
        // Per lock and account; getGuestUserName returns "" when unset.
        SpUtils.putString("guest_user_name_1173", buildUserKey(uuid), name);
    }

    public static void saveLastSyncLockRecordTime(String uuid, long timestamp) {
        // Per lock and account, timestamp stored as given.
        SpUtils.putLong("last_sync_lock_record_time_1179", buildUserKey(uuid), timestamp);
    }

    public static PaySupport getUserManageLockPaySupport() {
        // The getter supplies built-in JSON when nothing is stored, so null is returned only when
        // an empty string is stored.
        String json = getUserManageLockMaxNum();
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, PaySupport.class);
        }
        return null;
    }

    public static void saveSyncUnlockRecordUpdateDate(String date) {
        // Global date string; getSyncUnlockRecordUpdateDate returns null when unset.
        SpUtils.putString("sync_unlock_record_update_date_1058", date);
    }

    public static boolean isLastGetOacSuccess(String uuid) {
        // Defaults to true when nothing was saved.
        return SpUtils.getBoolean("is_last_get_oac_success_1070", buildUserKey(uuid), true);
    }

    public static void saveLastUpdateAppVersionDate(String date) {
        // Global date string; getLastUpdateAppVersionDate returns null when unset.
        SpUtils.putString("last_update_app_version_date_1210", date);
    }

    public static void setSyncingLockInfo(String uuid, boolean isSyncing) {
        // Per lock and account flag.
        SpUtils.putBoolean("is_syncing_lock_info_1173", buildUserKey(uuid), isSyncing);
    }

    public static String getUserPhone() {
        return SpUtils.getString("userPhone", "");
    }

    public static boolean hasLastPairLightVersion(String uuid) {
        // Checks whether the entry exists, not its stored value.
        return SpUtils.contains("last_pair_light_version_1146", buildUserKey(uuid));
    }

    public static void setHaveSubUser(String uuid, boolean hasSubUser) {
        // Per lock and account flag.
        SpUtils.putBoolean("have_sub_user_1128", buildUserKey(uuid), hasSubUser);
    }

    public static void saveLastUpdateDate(String date) {
        // Global date string; getLastUpdateDate returns "" when unset.
        SpUtils.putString("lastUpdateDate1209", date);
    }

    public static void setSyncingLockInfoFailed(String uuid, boolean isFailed) {
        // Per lock and account; isSyncingLockInfoFailed reads it with a false default.
        SpUtils.putBoolean("is_syncing_lock_info_failed_1174", buildUserKey(uuid), isFailed);
    }

    public static String getGuestUserName(String uuid) {
        return SpUtils.getString("guest_user_name_1173", buildUserKey(uuid), "");
    }

    public static PaySupport getLockLogPaySupport() {
        // Built-in JSON stands in when nothing is stored, so null comes back only for an empty
        // stored string.
        String json = getLockLogMaxDays();
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, PaySupport.class);
        }
        return null;
    }

    public static int getUserRole() {
        // Defaults to 2 when no role was saved.
        return SpUtils.getInt("user_role_1213", 2);
    }

    public static void setLockBleMode(boolean isBleMode, String uuid) {
        // The flag comes first and the uuid second, the reverse of most setters in this class.
        SpUtils.putBoolean("lockIsBleMode_0417", buildUserKey(uuid + getUserEmail()), isBleMode);
    }

    public static boolean isAlexaLinked() {
        // Tests whether the alexaIsLink entry exists in the default store.
        return SpUtils.contains("alexaIsLink");
    }

    public static boolean shouldShowVisionLightOtaDialog() {
        // Negates the global shown flag, so the dialog is due until
        // setVisionLightOtaDialogShown(true).
        return !isVisionLightOtaDialogShown();
    }

    public static int getHubFailLocalValue() {
        // Drawn once per install like getVoltageLocalValue, under its own key.
        int value = SpUtils.getInt("hub_fail_local_value", -1);

        // 第一次获取，生成随机数
        if (value < 0) {
            value = (int) Math.round(Math.random() * 100.0);
            SpUtils.putInt("hub_fail_local_value", value);
        }

        return value;
    }

    public static String getLastUpdateAppVersionDate() {
        return SpUtils.getString("last_update_app_version_date_1210", null);
    }

    public static void saveLatestLockOtaVersion(String uuid, String version) {
        // Per lock and account; getLatestLockOtaVersion returns null when unset.
        SpUtils.putString("latest_lock_ota_version_1148", buildUserKey(uuid), version);
    }

    public static long getHubFailNumbers() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads hub_fail_numbers as a long after registering defaults.
        return remoteConfig.getLong("hub_fail_numbers");
    }

    public static String getLastUpdateDate() {
        return SpUtils.getString("lastUpdateDate1209", "");
    }

    public static VideoBean getPgKeyBoardGuideVideo() {
        // The JSON is never empty unless an empty string was cached, because
        // getPgKeyBoardGuideVideoJosn falls back to built-in text.
        String json = getPgKeyBoardGuideVideoJosn();
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, VideoBean.class);
        }
        return null;
    }

    public static int getVersionCode() {
        // Reads -1 when no version code was saved.
        return SpUtils.getInt("VERSION_CODE_1051", -1);
    }

    public static void setHubOtaUpdateNotify(String uuid, boolean value) {
        // Per lock and account; isHubOtaUpdateNotify reads it with a false default.
        SpUtils.putBoolean("hub_ota_update_notify_1065", buildUserKey(uuid), value);
    }

    public static void saveLatestReportFamilyMode(String value) {
        SpUtils.putString("LatestReportFamilyMode_1150", value);
    }

    public static void saveTempKey(String uuid, String tempKey) {
        // Per lock and account, stored as given.
        SpUtils.putString("tempKey_1182", buildUserKey(uuid), tempKey);
    }

    public static long getHubFailRatio() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // isHubFailOpen narrows this long to int before comparing.
        return remoteConfig.getLong("hub_fail_ratio");
    }

    public static int getVoltage(String uuid) {
        // Not account-scoped: prefix plus raw uuid, as saveVoltage writes it.
        return SpUtils.getInt("voltage" + uuid);
    }

    public static boolean isLockOtaUpdateNotify(String uuid) {
        // Per lock and account, false by default.
        return SpUtils.getBoolean("lock_ota_update_notify_1064", buildUserKey(uuid), false);
    }

    public static void setPairHomeAppGuideClosed(boolean isClosed) {
        SpUtils.putBoolean("is_close_pair_home_app_guide_1196", isClosed);
    }

    public static void saveLocalSpValue(String spKey, String value) {
        SpUtils.putString("", buildUserKey(spKey), value);
    }

    public static void saveLatestReportNormalMode(String value) {
        SpUtils.putString("LatestReportNormalMode_1151", value);
    }

    public static int getAutoLockSeconds(String uuid) {
        try {
            // A non-numeric stored value yields 0 instead of throwing, unlike the parse in
            // getAutoLockTimeList.
            return Integer.parseInt(getAutoLock(uuid));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getVoltageForRe(String uuid) {
        // Prefix plus raw uuid, as saveVoltageForRe writes it.
        return SpUtils.getInt("voltageForRe" + uuid);
    }

    public static void saveTimeZoneCountryCode(String countryCode, String uuid) {
        // Country code first and uuid second; getTimeZoneCountryCode reads the scoped entry first.
        SpUtils.putString("timeZone_countryCode_123658", buildUserKey(uuid), countryCode);
    }

    public static void saveHubVersionBeforeUpgrade(String uuid, String hubVersion) {
        // Per lock and account, stored as given.
        SpUtils.putString("hub_version_before_upgrade_1187", buildUserKey(uuid), hubVersion);
    }

    public static void setPromotionPushOpen(boolean isOpen) {
        // Per account; isPromotionPushOpen reads it with a true default.
        SpUtils.putBoolean("is_open_promotion_push_1178", buildUserKey(getUserEmail()), isOpen);
    }

    public static Long getVoltageTime(String uuid) {
        // Boxed timestamp written by saveVoltage under the raw uuid.
        return SpUtils.getLong("voltageTime" + uuid);
    }

    // 超过一天重新计数
    public static int getLedPushTimesAndIncrement() {
        long lastTime = getLastLedTime();
        // Time here is in seconds, unlike most timestamps in this class, which are milliseconds.
        long current = System.currentTimeMillis() / 1000L;

        // The window is a rolling 86,400 seconds from the push that opened it, not a calendar day.
        // Example: window opened at 1000, a call at 50000 returns 2, and a call at 87400 opens a
        // new window and returns 1; a stored time of 0 makes the first call open a window.
        if (current - lastTime >= 86400L) {
            saveLastLedTime(current);
            SpUtils.putInt("led_push_times", 1);
            return 1;
        }

        // Inside the window the stored count is raised by one and returned.
        int newValue = SpUtils.getInt("led_push_times", 0) + 1;
        SpUtils.putInt("led_push_times", newValue);
        return newValue;
    }

    public static long getAutoRefreshHistoryHour() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Hours, multiplied by 3,600,000 in shouldAutoRefreshHistory.
        return remoteConfig.getLong("auto_refresh_history_hour");
    }

    public static long getVoltageTimeForRe(String uuid) {
        // Timestamp written by saveVoltageForRe under the raw uuid.
        return SpUtils.getLong("voltageTimeForRe" + uuid);
    }

    public static long getVoltageInterval() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads voltage_interval as a long after registering defaults.
        return remoteConfig.getLong("voltage_interval");
    }

    public static boolean isWtLockCfgSuccess(String uuid) {
        // Per lock and account, false by default.
        return SpUtils.getBoolean("is_set_wt_lock_cfg_success_1185", buildUserKey(uuid), false);
    }

    public static boolean setCurrentChangePwd(boolean value) {
        // Global flag; isCurrentChangePwd reads it with a false default.
        return SpUtils.putBoolean("current_change_pwd", value);
    }

    public static int saveLedPushTimes(int times) {
        // Returns the argument after writing, so callers can chain it.
        SpUtils.putInt("led_push_times", times);
        return times;
    }

    public static void setNotificationTurnedOn(String uuid, boolean isOn) {
        // Per lock and account; isNotificationTurnedOn reads it with a true default.
        SpUtils.putBoolean("turn_on_notification_1207", buildUserKey(uuid), isOn);
    }

    public static String getLatestLightOtaVersion(String uuid) {
        // Per lock and account, null when unset.
        return SpUtils.getString("latest_light_ota_version_1149", buildUserKey(uuid), null);
    }

    public static boolean isSyncingLockInfoFailed(String uuid) {
        // Per lock and account, false by default.
        return SpUtils.getBoolean("is_syncing_lock_info_failed_1174", buildUserKey(uuid), false);
    }

    public static void saveLightSensitivity(String uuid, int lightSensitivity) {
        // Per lock and account; getLightSensitivity reads 1 when nothing was saved.
        SpUtils.putInt("light_sensitivity_1132", buildUserKey(uuid), lightSensitivity);
    }

    // ---- Account session ----

    // The signed-in account is the user e-mail, its parameter the password hash.
    public static void setAccount(String account) {
        saveUserEmail(account);
    }

    public static String getAccount() {
        return getUserEmail();
    }

    public static void setAccountParam(String accountParam) {
        saveAccountPwdCiphertext(accountParam);
    }

    public static void setAccountStatus(int status) {
        SpUtils.putInt("account_status_1001", status);
    }

    public static void setLoggedIn(boolean loggedIn) {
        SpUtils.putBoolean("is_logged_in_1001", loggedIn);
    }

    // The session token is the authorization token the server hands out at sign-in.
    public static void setSessionToken(String token) {
        setLockAuthorizationToken(token);
    }

    public static String getLoginToken() {
        // Written at sign-in (AuthorizationInterceptor); empty after resetAccountConfig.
        return getLockAuthorizationToken();
    }

    public static void setUserId(String userId) {
        SpUtils.putString("user_id_1001", userId);
    }

    public static long getUserId() {
        // Stored as the server's text; 0 when unset or not a number.
        String value = SpUtils.getString("user_id_1001", "");
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static void setUserNo(int userNo) {
        SpUtils.putInt("user_no_1001", userNo);
    }

    public static void setMaxUserId(long maxUserId) {
        SpUtils.putLong("max_user_id_1001", buildUserKey(getUserEmail()), maxUserId);
    }

    public static long getMaxUserId() {
        return SpUtils.getLong("max_user_id_1001", buildUserKey(getUserEmail()), 0L);
    }

    public static String getMaxUserIdText() {
        return String.valueOf(getMaxUserId());
    }

    public static void setGuestMode(boolean isGuest) {
        SpUtils.putBoolean("is_guest_mode_1001", isGuest);
    }

    public static void setHasRegistered(boolean registered) {
        SpUtils.putBoolean("has_registered_1001", getUserEmail(), registered);
    }

    public static boolean hasRegistered() {
        return SpUtils.getBoolean("has_registered_1001", getUserEmail(), false);
    }

    public static void setBetaUser(boolean isBeta) {
        SpUtils.putBoolean("is_beta_user_1001", isBeta);
    }

    public static void setBetaBuList(String buListJson) {
        SpUtils.putString("beta_bu_list_1001", buListJson);
    }

    public static boolean isPaidUser() {
        // The account-level premium flag that setUserPremium writes ("Y" only); false until then.
        return SpUtils.getBoolean("user_premium_1208", false);
    }

    public static boolean isGuestPwdPremium(String uuid) {
        // Guest passwords are a paid feature when payment is switched on and this lock's account
        // is not premium.
        return isPayOpen() && !isPremiumAccount(uuid);
    }

    public static boolean hasIntercomPermission() {
        return SpUtils.getBoolean("intercom_permission_1001", buildUserKey(getUserEmail()), false);
    }

    public static long getOrganizationId() {
        return SpUtils.getLong("organization_id_1001", buildUserKey(getUserEmail()), 0L);
    }

    public static long getRoleId() {
        return SpUtils.getLong("role_id_1001", buildUserKey(getUserEmail()), 0L);
    }

    // ---- Houses and work spaces ----

    public static void setCurrentHouseName(String name) {
        SpUtils.putString("current_house_name_1001", getUserEmail(), name);
    }

    public static String getHouseName(String defaultName) {
        return SpUtils.getString("current_house_name_1001", getUserEmail(), defaultName);
    }

    /** The chosen work space (its pmcId). */
    public static long getSpaceId() {
        return getCurrentPmdId();
    }

    /** The signed-in account's email, as HostLockListFragment's switch check reads it. */
    public static String getCurrentOwnerEmail() {
        return getUserEmail();
    }

    public static boolean isWorkSpaceFlagEnabled() {
        return SpUtils.getBoolean("workSpaceConfig", buildUserKey("workSpaceFlag"), false);
    }

    public static void setNeedSwitchWorkSpace(boolean need) {
        SpUtils.putBoolean("workSpaceConfig", buildUserKey("needSwitchWorkSpace"), need);
    }

    public static boolean isNeedSwitchWorkSpace() {
        return SpUtils.getBoolean("workSpaceConfig", buildUserKey("needSwitchWorkSpace"), false);
    }

    public static void setSwitchingWorkSpace(boolean switching) {
        SpUtils.putBoolean("workSpaceConfig", buildUserKey("switchingWorkSpace"), switching);
    }

    public static void setLockMode(boolean isAdminMode) {
        // true: admin (host) mode, false: shared mode; the same choice as setLastChooseHost.
        setLastChooseHost(isAdminMode);
    }

    public static boolean isHostRole() {
        return isLastChooseHost();
    }

    public static long getCurrentDeletedHouseId() {
        return SpUtils.getLong("current_deleted_house_id_1001", buildUserKey(getUserEmail()), 0L);
    }

    public static int getCurrentDeletedLockCount() {
        return SpUtils.getInt("current_deleted_lock_count_1001", buildUserKey(getUserEmail()), 0);
    }

    public static void setCurrentDeletedRoomId(long roomId) {
        SpUtils.putLong("current_deleted_room_id_1001", buildUserKey(getUserEmail()), roomId);
    }

    public static long getCurrentDeletedRoomId() {
        return SpUtils.getLong("current_deleted_room_id_1001", buildUserKey(getUserEmail()), 0L);
    }

    public static void setFamilyModeViewDate(String date) {
        SpUtils.putString("family_mode_view_date_1001", getUserEmail(), date);
    }

    public static String getFamilyModeViewDate() {
        return SpUtils.getString("family_mode_view_date_1001", getUserEmail(), "");
    }

    // ---- App state ----

    public static boolean isSplashOpen() {
        // The flag setOpenSplash writes; false until then.
        return SpUtils.getBoolean("is_open_splash_1001", false);
    }

    public static void setQueryPending(boolean pending) {
        SpUtils.putBoolean("is_query_pending_1001", pending);
    }

    public static boolean isQueryPending() {
        return SpUtils.getBoolean("is_query_pending_1001", false);
    }

    public static void setAutoConnectBle(boolean autoConnect) {
        SpUtils.putBoolean("auto_connect_ble_1001", autoConnect);
    }

    public static void setPermissionTipFlag(boolean show) {
        SpUtils.putBoolean("permission_tip_flag_1001", show);
    }

    public static void setCurrentLockUuid(String uuid) {
        SpUtils.putString("current_lock_uuid_1001", getUserEmail(), uuid);
    }

    public static String getCurrentLockUuid() {
        return SpUtils.getString("current_lock_uuid_1001", getUserEmail(), "");
    }

    public static String getHubCheckDate() {
        return SpUtils.getString("hub_check_date_1001", getUserEmail(), "");
    }

    public static void saveHubCheckDate(String date) {
        SpUtils.putString("hub_check_date_1001", getUserEmail(), date);
    }

    public static String getOacSyncDate() {
        return SpUtils.getString("oac_sync_date_1001", getUserEmail(), "");
    }

    public static boolean isDaylightSavingTime() {
        // Whether the phone's time zone is in daylight saving time right now.
        return java.util.TimeZone.getDefault().inDaylightTime(new java.util.Date());
    }

    public static long getOtaNotifyLimit() {
        // Remote deadline (milliseconds) after which OTA reminders are no longer shown.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        return remoteConfig.getLong("ota_notify_limit");
    }

    public static VideoBean getIntroCardVideo() {
        // The remote e-key guide video copied by saveEkeyGuideVideo; null when none was copied.
        return parseVideoBean("ekey_guide_video", "");
    }

    // ---- Initial code, keys and device ids ----

    public static void saveInitialCode(String mac, String initialCode) {
        SpUtils.putString("initial_code_1001", buildUserKey(mac), initialCode);
        SpUtils.putString("last_initial_code_1001", initialCode);
    }

    public static String getRegistrationSuffix() {
        // The initial code most recently entered for a lock.
        return SpUtils.getString("last_initial_code_1001", "");
    }

    public static void saveKeyByEnc(String enc, String keyJson) {
        SpUtils.putString("key_by_enc_1001", buildUserKey(enc), keyJson);
    }

    public static String getUserName(String enc) {
        // The user name inside the key saved by saveKeyByEnc; empty when no key is saved.
        String json = SpUtils.getString("key_by_enc_1001", buildUserKey(enc), "");
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            TempKey tempKey = KeyFactory.parseKey(json);
            return tempKey == null || tempKey.getUn() == null ? "" : tempKey.getUn();
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveDidMasterCode(String did, String masterCode) {
        SpUtils.putString("did_master_code_1001", buildUserKey(did), masterCode);
    }

    public static String getDidMasterCode(String did) {
        return SpUtils.getString("did_master_code_1001", buildUserKey(did), "");
    }

    public static void saveDidUuid(String did, String uuid) {
        SpUtils.putString("did_uuid_1001", buildUserKey(did), uuid);
    }

    public static String getDidUuid(String did) {
        return SpUtils.getString("did_uuid_1001", buildUserKey(did), "");
    }

    public static String getHubRedGreenStateVer(String hubId) {
        return SpUtils.getString("hub_red_green_state_ver_1001", buildUserKey(hubId), "");
    }

    // ---- Per lock ----

    public static void setDvPmcId(String uuid, long pmcId) {
        SpUtils.putLong("dv_pmc_id_1001", buildUserKey(uuid), pmcId);
    }

    public static long getLockPmcId(String uuid) {
        return SpUtils.getLong("dv_pmc_id_1001", buildUserKey(uuid), 0L);
    }

    public static void saveBatteryLevel(String uuid, int level) {
        SpUtils.putInt("battery_level_1001", buildUserKey(uuid), level);
    }

    public static int getRssiValue(String uuid) {
        // The battery percentage last saved by saveBatteryLevel; 0 when never saved.
        return SpUtils.getInt("battery_level_1001", buildUserKey(uuid), 0);
    }

    public static void setMainBoardVersion(String uuid, String version) {
        // The entry getMainBoardVersion reads.
        SpUtils.putString("main_board_version", buildUserKey(uuid), version);
    }

    public static String getVersion098(String uuid) {
        // The paired light's version, as the lock's status reply saved it.
        return getLightVersion(uuid);
    }

    public static String getVersion798(String uuid) {
        // The lock's firmware version, as the lock the app keeps holds it.
        BluetoothBean lock = LockerManager.getInstance().getLockByUuid(uuid);
        return lock == null ? "" : lock.getVersion();
    }

    public static void setSecureLightInd(String uuid, boolean on) {
        SpUtils.putBoolean("secure_light_ind_1001", buildUserKey(uuid), on);
    }

    public static void setLockNew(String uuid, boolean isNew) {
        SpUtils.putBoolean("is_lock_new_1001", buildUserKey(uuid), isNew);
    }

    public static boolean isLockActivated(String uuid) {
        // A lock counts as activated unless it was marked new with setLockNew.
        return !SpUtils.getBoolean("is_lock_new_1001", buildUserKey(uuid), false);
    }

    public static void setLockOpen(String uuid, boolean isOpen) {
        SpUtils.putBoolean("is_lock_open_1001", buildUserKey(uuid), isOpen);
    }

    public static void setLockConfigError(String uuid, boolean isError) {
        SpUtils.putBoolean("lock_config_error_1001", buildUserKey(uuid), isError);
    }

    public static boolean isSyncLockShown(String uuid) {
        // The sync entry is offered while the last lock configuration failed.
        return SpUtils.getBoolean("lock_config_error_1001", buildUserKey(uuid), false);
    }

    public static void setLockSettingChanged(String uuid, boolean changed) {
        SpUtils.putBoolean("lock_setting_changed_1001", buildUserKey(uuid), changed);
    }

    public static boolean hasNewSetting(String uuid) {
        return SpUtils.getBoolean("lock_setting_changed_1001", buildUserKey(uuid), false);
    }

    public static void setNeedUpdate(String uuid, boolean needUpdate) {
        SpUtils.putBoolean("need_update_1001", buildUserKey(uuid), needUpdate);
    }

    public static boolean hasNewFirmware(String uuid) {
        return SpUtils.getBoolean("need_update_1001", buildUserKey(uuid), false);
    }

    public static void setLightHasNewVersion(String uuid, boolean hasNew) {
        SpUtils.putBoolean("light_has_new_version_1001", buildUserKey(uuid), hasNew);
    }

    public static boolean hasNewSubFirmware(String uuid) {
        return SpUtils.getBoolean("light_has_new_version_1001", buildUserKey(uuid), false);
    }

    public static void setOtaNotify(String uuid, boolean notify) {
        SpUtils.putBoolean("ota_notify_1001", buildUserKey(uuid), notify);
        if (notify) {
            SpUtils.putString("ota_notify_date_1001", buildUserKey(uuid), TimeUtils.getTodayDateString());
        }
    }

    public static String getOtaNotifyDate(String uuid) {
        return SpUtils.getString("ota_notify_date_1001", buildUserKey(uuid), "");
    }

    public static void setHubUpgradeDate(String uuid, String date) {
        SpUtils.putString("hub_upgrade_date_1001", buildUserKey(uuid), date);
    }

    public static void setLastEventSyncTime(String uuid, long time) {
        SpUtils.putLong("last_event_sync_time_1001", buildUserKey(uuid), time);
    }

    public static void setSdu(String uuid, boolean sdu) {
        SpUtils.putBoolean("sdu_1001", buildUserKey(uuid), sdu);
    }

    public static void setOacOpen(String uuid, boolean open) {
        SpUtils.putBoolean("oac_open_1001", buildUserKey(uuid), open);
    }

    public static boolean needSyncOfflineKey(String uuid) {
        // Offline keys are synced once offline access has been switched on for the lock.
        return SpUtils.getBoolean("oac_open_1001", buildUserKey(uuid), false);
    }

    public static void setPwdSyncPending(String uuid, boolean pending) {
        SpUtils.putBoolean("pwd_sync_pending_1001", buildUserKey(uuid), pending);
    }

    public static boolean isPwdSyncPending(String uuid) {
        // True until the first successful guest password sync for this lock.
        return SpUtils.getBoolean("pwd_sync_pending_1001", buildUserKey(uuid), true);
    }

    public static void setWakeUpConfigNeeded(String uuid, boolean needed) {
        SpUtils.putBoolean("wake_up_config_needed_1001", buildUserKey(uuid), needed);
    }

    public static boolean isWakeUpConfigNeeded(String uuid) {
        return SpUtils.getBoolean("wake_up_config_needed_1001", buildUserKey(uuid), false);
    }

    public static void setWifiPaired(String uuid, boolean paired) {
        SpUtils.putBoolean("wifi_paired_1001", buildUserKey(uuid), paired);
    }

    public static boolean isWifiPaired(String uuid) {
        return SpUtils.getBoolean("wifi_paired_1001", buildUserKey(uuid), false);
    }

    public static void setPairLedEnabled(String uuid, boolean enabled) {
        SpUtils.putBoolean("pair_led_enabled_1001", buildUserKey(uuid), enabled);
    }

    public static boolean isPairLedEnabled(String uuid) {
        return SpUtils.getBoolean("pair_led_enabled_1001", buildUserKey(uuid), false);
    }

    public static boolean hasTFCard(String uuid) {
        return SpUtils.getBoolean("has_tf_card_1001", buildUserKey(uuid), false);
    }

    public static boolean isBindVisionLight(String uuid) {
        return isPairLedEnabled(uuid);
    }

    public static boolean isEbadgeSynced(String uuid) {
        return SpUtils.getBoolean("ebadge_synced_1001", buildUserKey(uuid), false);
    }

    public static void setEbadgeSynced(String uuid, boolean synced) {
        SpUtils.putBoolean("ebadge_synced_1001", buildUserKey(uuid), synced);
    }

    public static boolean isAlarm829DialogShown(String uuid) {
        return SpUtils.getBoolean("alarm_829_dialog_shown_1001", buildUserKey(uuid), false);
    }

    public static boolean isAutoLock829DialogShown(String uuid) {
        return SpUtils.getBoolean("auto_lock_829_dialog_shown_1001", buildUserKey(uuid), false);
    }

    public static int getAutoLockType(String uuid) {
        return getLockSettingType(uuid);
    }

    public static void setRemarkState(String uuid, String enc, boolean show) {
        SpUtils.putBoolean("remark_state_1001", buildUserKey(uuid + enc), show);
    }

    public static boolean canShowRemark(String uuid, String enc) {
        // A remark shows until setRemarkState hides it for this lock and key.
        return SpUtils.getBoolean("remark_state_1001", buildUserKey(uuid + enc), true);
    }

    public static void removeLockConfig(String uuid) {
        // Drops the per-lock entries of this section for the current account.
        String key = buildUserKey(uuid);
        String[] names = {"dv_pmc_id_1001", "battery_level_1001", "secure_light_ind_1001", "is_lock_new_1001",
                "is_lock_open_1001", "lock_config_error_1001", "lock_setting_changed_1001", "need_update_1001",
                "light_has_new_version_1001", "ota_notify_1001", "ota_notify_date_1001", "hub_upgrade_date_1001",
                "last_event_sync_time_1001", "sdu_1001", "oac_open_1001", "pwd_sync_pending_1001",
                "wake_up_config_needed_1001", "wifi_paired_1001", "pair_led_enabled_1001"};
        for (String name : names) {
            SpUtils.remove(name, key);
        }
    }
}
