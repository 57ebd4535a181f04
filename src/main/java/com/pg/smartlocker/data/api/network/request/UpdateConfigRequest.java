/*
 * Copies a lock's configuration from a LockConfigBean into a request body: dv takes the device id,
 * and the nested Config object decfg takes every setting. Callers create the request, call
 * setConfig, and hand the result to Gson. setConfig never clears anything, so a call with a null
 * bean leaves the earlier copy in place.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;
import com.pg.smartlocker.data.bean.LockConfigBean;

public class UpdateConfigRequest extends BaseRequest {
    /**
     * dv starts as an empty string and decfg as an empty Config. A request sent without setConfig
     * therefore still has both keys, and decfg is written as an empty object because all its
     * fields are null.
     */
    String dv = "";
    Config decfg = new Config();

    /**
     * Assigns each getter result directly to the matching Config field, with no range checks, so
     * whatever the bean returns is sent. A null bean changes nothing. A new setting needs both a
     * Config field and a matching line here, or it is never copied.
     */
    public void setConfig(LockConfigBean bean) {
        if (bean != null) {
            this.dv = bean.getDeviceId();
            this.decfg.nightVisionMode = bean.getNightVisionMode();
            this.decfg.nightVisionSen = bean.getNightVisionSen();
            this.decfg.detectionPeriodBeginHour = bean.getDetectionPeriodBeginHour();
            this.decfg.detectionPeriodBeginMinute = bean.getDetectionPeriodBeginMinute();
            this.decfg.detectionPeriodEndHour = bean.getDetectionPeriodEndHour();
            this.decfg.detectionPeriodEndMinute = bean.getDetectionPeriodEndMinute();
            this.decfg.detectionPeriodWeek = bean.getDetectionPeriodWeek();
            this.decfg.detectionDistance = bean.getDetectionDistance();
            this.decfg.detectionDuration = bean.getDetectionDuration();
            this.decfg.alarmInterval = bean.getAlarmInterval();
            this.decfg.recordStartOn = bean.getRecordStartOn();
            this.decfg.recordDuration = bean.getRecordDuration();
            this.decfg.consumeAlarm = bean.getConsumeAlarm();
            this.decfg.switchHd = bean.getSwitchHd();

            // The groups numbered 1 to 3 repeat the begin hour, begin minute, end hour, end minute
            // and week of the first detection period. Each field is copied from the getter with
            // the same suffix.
            this.decfg.detectionPeriodBeginHour1 = bean.getDetectionPeriodBeginHour1();
            this.decfg.detectionPeriodBeginMinute1 = bean.getDetectionPeriodBeginMinute1();
            this.decfg.detectionPeriodEndHour1 = bean.getDetectionPeriodEndHour1();
            this.decfg.detectionPeriodEndMinute1 = bean.getDetectionPeriodEndMinute1();
            this.decfg.detectionPeriodWeek1 = bean.getDetectionPeriodWeek1();
            this.decfg.detectionPeriodBeginHour2 = bean.getDetectionPeriodBeginHour2();
            this.decfg.detectionPeriodBeginMinute2 = bean.getDetectionPeriodBeginMinute2();
            this.decfg.detectionPeriodEndHour2 = bean.getDetectionPeriodEndHour2();
            this.decfg.detectionPeriodEndMinute2 = bean.getDetectionPeriodEndMinute2();
            this.decfg.detectionPeriodWeek2 = bean.getDetectionPeriodWeek2();
            this.decfg.detectionPeriodBeginHour3 = bean.getDetectionPeriodBeginHour3();
            this.decfg.detectionPeriodBeginMinute3 = bean.getDetectionPeriodBeginMinute3();
            this.decfg.detectionPeriodEndHour3 = bean.getDetectionPeriodEndHour3();
            this.decfg.detectionPeriodEndMinute3 = bean.getDetectionPeriodEndMinute3();
            this.decfg.detectionPeriodWeek3 = bean.getDetectionPeriodWeek3();
            this.decfg.detectionAudio = bean.getDetectionAudio();
            this.decfg.peripheralMode = bean.getPeripheralMode();
            this.decfg.lockCoverAlarm = bean.getLockCoverAlarm();
        }
    }

    /**
     * The nested body written under decfg. Every field is a boxed Integer, so a field left null is
     * omitted from the JSON, unless the Gson instance is set to serialize nulls, instead of being
     * sent as 0.
     */
    public static class Config {
        Integer nightVisionMode;
        Integer nightVisionSen;
        Integer detectionPeriodBeginHour;
        Integer detectionPeriodBeginMinute;
        Integer detectionPeriodEndHour;
        Integer detectionPeriodEndMinute;
        Integer detectionPeriodWeek;
        Integer detectionDistance;
        Integer detectionDuration;
        Integer alarmInterval;
        Integer recordStartOn;
        Integer recordDuration;
        Integer consumeAlarm;
        Integer switchHd;
        Integer detectionPeriodBeginHour1;
        Integer detectionPeriodBeginMinute1;
        Integer detectionPeriodEndHour1;
        Integer detectionPeriodEndMinute1;
        Integer detectionPeriodWeek1;
        Integer detectionPeriodBeginHour2;
        Integer detectionPeriodBeginMinute2;
        Integer detectionPeriodEndHour2;
        Integer detectionPeriodEndMinute2;
        Integer detectionPeriodWeek2;
        Integer detectionPeriodBeginHour3;
        Integer detectionPeriodBeginMinute3;
        Integer detectionPeriodEndHour3;
        Integer detectionPeriodEndMinute3;
        Integer detectionPeriodWeek3;
        Integer detectionAudio;

        /**
         * peripheralMode keeps its own name as its key. lockCoverAlarm below is written as
         * lockCoverAudibleAlert, so its JSON key differs from both the Java field and the
         * getLockCoverAlarm getter.
         */
        @SerializedName("peripheralMode")
        Integer peripheralMode;

        //锁盖提示
        @SerializedName("lockCoverAudibleAlert")
        Integer lockCoverAlarm;

    }
}
