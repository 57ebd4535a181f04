/*
 * Keeps a lock's push-notification and video-recording preferences both as separate booleans and
 * as packed one-byte values (push1, push2, video), and serializes those bytes with a few counters
 * into a hex command string through toCmdData. Each boolean setter stores its flag and then calls
 * a refresh method that repacks the matching byte from all current flags, so the flags and bytes
 * stay in step. The int setters run the other way, unpacking a received byte into the flags.
 * Turning off certain pushes also clears a linked video flag, and clone gives an independent copy
 * since every field is primitive.
 */
package com.pg.smartlocker.data.bean;

public class LockState implements Cloneable{
    /**
     * Public counters written as the first two bytes of toCmdData; nothing here changes them.
     */
    public int updateToServer = 0;
    public int rePushTime = 0;
    private int video = 0;
    /**
     * Packed bytes start at 255, every bit set, until a setter replaces them; push3 maps to no flag
     * and is always sent as stored.
     */
    private int push1 = 255;
    private int push2 = 255;
    private int push3 = 255;
    /**
     * Public bytes sent after push3 in toCmdData and not otherwise read here.
     */
    public int value1 = 255;
    public int value2 = 255;
    public int value3 = 255;
    /**
     * Push flags start on except LED and sensor, video flags start off; the packed ints keep their
     * initial values until the first setter runs.
     */
    private boolean isUnLockPush =true;
    private boolean isLockPush=true;
    private boolean isDisarmSecurityModePush=true;
    private boolean isLowPowerPush=true;
    private boolean isFingerprintErrorPush=true;
    private boolean isOacUnlockPush=true;
    private boolean isManualUnlockPush=true;
    private boolean isEkeyActivePush=true;
    private boolean isOacActivePush=true;
    private boolean isDoorSensorAbnormalPush=true;
    private boolean isTimeOutPush=true;
    private boolean isLedPush = false;
    private boolean isSensorPush = false;

    private boolean isOacVideo = false;
    private boolean isEkeyVideo = false;
    private boolean isAppVideo = false;
    private boolean isLedVideo=false;
    private boolean isFingerprintVideo=false;
    private boolean isRfidVideo=false;
    private boolean isAppUnlockVideo = false;

    /**
     * Goes through setPush1 with the current flags, which repacks push1, writes the same flags
     * back, and clears the eKey video flag when eKey active push is off.
     */
    private void refreshPush1() {
        setPush1(
                isUnLockPush,
                isLockPush,
                isDisarmSecurityModePush,
                isLowPowerPush,
                isFingerprintErrorPush,
                isOacUnlockPush,
                isManualUnlockPush,
                isEkeyActivePush);
    }

    /**
     * Goes through setPush2, which also clears the OAC and LED video flags whose pushes are off.
     */
    private void refreshPush2() {
        setPush2(
                isOacActivePush,
                isTimeOutPush,
                isDoorSensorAbnormalPush,
                isLedPush,
                isSensorPush);
    }
    /**
     * Repacks all seven video flags through the seven-argument setVideo.
     */
    private void refreshVideo() {
        setVideo(
                isOacVideo,
                isEkeyVideo,
                isAppVideo,
                isLedVideo,
                isFingerprintVideo,
                isRfidVideo,
                isAppUnlockVideo
        );
    }

    public int getPush1() {
        return push1;
    }

    public int getPush2() {
        return push2;
    }

    public int getPush3() {
        return push3;
    }

    public int getVideo() {
        return video;
    }

    public void setPush3(int push3) {
        this.push3 = push3;
    }


    public boolean isAppUnlockVideo() {
        return isAppUnlockVideo;
    }

    public boolean isAppVideo() {
        return isAppVideo;
    }

    public boolean isDisarmSecurityModePush() {
        return isDisarmSecurityModePush;
    }

    public boolean isDoorSensorAbnormalPush() {
        return isDoorSensorAbnormalPush;
    }

    public boolean isEkeyActivePush() {
        return isEkeyActivePush;
    }

    public boolean isEkeyVideo() {
        return isEkeyVideo;
    }

    public boolean isFingerprintErrorPush() {
        return isFingerprintErrorPush;
    }

    public boolean isFingerprintVideo() {
        return isFingerprintVideo;
    }

    public boolean isLedPush() {
        return isLedPush;
    }

    public boolean isLedVideo() {
        return isLedVideo;
    }

    public boolean isLockPush() {
        return isLockPush;
    }

    public boolean isLowPowerPush() {
        return isLowPowerPush;
    }

    public boolean isManualUnlockPush() {
        return isManualUnlockPush;
    }

    public boolean isOacActivePush() {
        return isOacActivePush;
    }

    public boolean isOacUnlockPush() {
        return isOacUnlockPush;
    }

    public boolean isOacVideo() {
        return isOacVideo;
    }

    public boolean isRfidVideo() {
        return isRfidVideo;
    }

    public boolean isSensorPush() {
        return isSensorPush;
    }

    public boolean isTimeOutPush() {
        return isTimeOutPush;
    }

    public boolean isUnLockPush() {
        return isUnLockPush;
    }

    /**
     * Video setters store the flag and repack video without checking the related push flag; only
     * the push setters enforce the link, by clearing video flags.
     */
    public void setAppUnlockVideo(boolean appUnlockVideo) {
        isAppUnlockVideo = appUnlockVideo;
        refreshVideo();
    }

    public void setAppVideo(boolean appVideo) {
        isAppVideo = appVideo;
        refreshVideo();
    }

    public void setDisarmSecurityModePush(boolean disarmSecurityModePush) {
        isDisarmSecurityModePush = disarmSecurityModePush;
        refreshPush1();
    }

    public void setDoorSensorAbnormalPush(boolean doorSensorAbnormalPush) {
        isDoorSensorAbnormalPush = doorSensorAbnormalPush;
        refreshPush2();
    }

    /**
     * The flag is stored before the refreshes so both repack from the new value; switching it off
     * also clears eKey video, and refreshVideo then rebuilds the video byte with that bit cleared.
     */
    public void setEkeyActivePush(boolean ekeyActivePush) {
        isEkeyActivePush = ekeyActivePush;
        if (!ekeyActivePush) {
            isEkeyVideo = false;
        }
        refreshPush1();
        refreshVideo();

    }

    public void setEkeyVideo(boolean ekeyVideo) {
        isEkeyVideo = ekeyVideo;
        refreshVideo();
    }

    public void setFingerprintErrorPush(boolean fingerprintErrorPush) {
        isFingerprintErrorPush = fingerprintErrorPush;
        refreshPush1();
    }

    public void setFingerprintVideo(boolean fingerprintVideo) {
        isFingerprintVideo = fingerprintVideo;
        refreshVideo();
    }

    /**
     * Switching LED push off clears LED video as well, so both push2 and video are repacked.
     */
    public void setLedPush(boolean ledPush) {
        isLedPush = ledPush;
        if(!ledPush){
            isLedVideo=false;
        }
        refreshPush2();
        refreshVideo();
    }

    public void setLedVideo(boolean ledVideo) {
        isLedVideo = ledVideo;
        refreshVideo();
    }

    public void setLockPush(boolean lockPush) {
        isLockPush = lockPush;
        refreshPush1();
    }

    public void setLowPowerPush(boolean lowPowerPush) {
        isLowPowerPush = lowPowerPush;
        refreshPush1();
    }

    public void setManualUnlockPush(boolean manualUnlockPush) {
        isManualUnlockPush = manualUnlockPush;
        refreshPush1();
    }

    /**
     * Switching OAC active push off also clears OAC video before both bytes are repacked.
     */
    public void setOacActivePush(boolean oacActivePush) {
        isOacActivePush = oacActivePush;
        if (!oacActivePush) {
            isOacVideo = false;
        }
        refreshPush2();
        refreshVideo();
    }

    /**
     * Switching this off clears app video, then push1 and video are both repacked.
     */
    public void setOacUnlockPush(boolean oacUnlockPush) {
        isOacUnlockPush = oacUnlockPush;
        if (!oacUnlockPush) {
            isAppVideo = false;//录像的应用解锁就是应用解锁推送
        }
        refreshPush1();
        refreshVideo();
    }

    public void setOacVideo(boolean oacVideo) {
        isOacVideo = oacVideo;
        refreshVideo();
    }

    /**
     * The first character appended becomes the top bit, so eKey active is 0x80 and unlock 0x01;
     * e.g. only unlock and lock on gives "00000011" = 3. All eight flags are then overwritten with
     * the arguments, and a false eKey active also clears eKey video and repacks video.
     */
    public void setPush1(boolean isUnLockPush, boolean isLockPush,
                         boolean isDisarmSecurityModePush, boolean isLowPowerPush,
                         boolean isFingerprintErrorPush, boolean isOacUnlockPush,
                         boolean isManualUnlockPush, boolean isEkeyActivePush) {
        String push = "";
        push += isEkeyActivePush ? "1" : "0";
        push += isManualUnlockPush ? "1" : "0";
        push += isOacUnlockPush ? "1" : "0";
        push += isFingerprintErrorPush ? "1" : "0";
        push += isLowPowerPush ? "1" : "0";
        push += isDisarmSecurityModePush ? "1" : "0";
        push += isLockPush ? "1" : "0";
        push += isUnLockPush ? "1" : "0";
        this.push1 = Integer.parseInt(push, 2);
        this.isUnLockPush =isUnLockPush ;
        this.isLockPush=isLockPush;
        this.isDisarmSecurityModePush=isDisarmSecurityModePush;
        this.isLowPowerPush=isLowPowerPush;
        this.isFingerprintErrorPush=isFingerprintErrorPush;
        this.isOacUnlockPush=isOacUnlockPush;
        this.isManualUnlockPush=isManualUnlockPush;
        this.isEkeyActivePush=isEkeyActivePush;

        if (!isEkeyActivePush) {
            isEkeyVideo = false;
            refreshVideo();
        }
    }

    /**
     * Three leading zeros keep bits 5-7 clear; sensor is 0x10, LED 0x08, door sensor 0x04, timeout
     * 0x02, OAC active 0x01. With the default flags (OAC active, timeout and door sensor on) this
     * gives "00000111" = 7. Afterwards OAC video and LED video are cleared when their push is off.
     */
    public void setPush2(boolean isOacActivePush,
                         boolean isTimeOutPush,
                         boolean isDoorSensorAbnormalPush,
                         boolean isLedPush,
                         boolean isSensorPush) {
        String push = "000";
        push += isSensorPush ? "1" : "0";
        push += isLedPush ? "1" : "0";
        push += isDoorSensorAbnormalPush ? "1" : "0";
        push += isTimeOutPush ? "1" : "0";
        push += isOacActivePush ? "1" : "0";
        this.push2 = Integer.parseInt(push, 2);
        this.isOacActivePush=isOacActivePush;
        this.isTimeOutPush=isTimeOutPush;
        this.isDoorSensorAbnormalPush=isDoorSensorAbnormalPush;
        this.isLedPush=isLedPush;
        this.isSensorPush=isSensorPush;

        if (!isOacActivePush) {
            isOacVideo = false;
            refreshVideo();
        }
        if(!this.isLedPush){
            isLedVideo=false;
            refreshVideo();
        }
    }

    public void setRfidVideo(boolean rfidVideo) {
        isRfidVideo = rfidVideo;
        refreshVideo();
    }

    public void setSensorPush(boolean sensorPush) {
        isSensorPush = sensorPush;
        refreshPush2();
    }

    public void setTimeOutPush(boolean timeOutPush) {
        isTimeOutPush = timeOutPush;
        refreshPush2();
    }

    public void setUnLockPush(boolean unLockPush) {
        isUnLockPush = unLockPush;
        if (!unLockPush) {
            isAppVideo = false;//录像的应用解锁就是应用解锁推送，和应用解锁一样
        }
        refreshPush1();
        refreshVideo();
    }

    /**
     * Four-flag form packs only bits 0-3 (OAC 0x01, eKey 0x02, app 0x04, LED 0x08) with bits 4-7
     * zero, and leaves the fingerprint, RFID and app-unlock flags as they are, so the stored byte
     * no longer carries those three until the next refreshVideo.
     */
    public void setVideo(boolean isOacVideo, boolean isEkeyVideo,
                         boolean isAppVideo,boolean isLedVideo) {
        String video = "0000";
        video += isLedVideo ? "1" : "0";
        video += isAppVideo ? "1" : "0";
        video += isEkeyVideo ? "1" : "0";
        video += isOacVideo ? "1" : "0";
        this.video = Integer.parseInt(video, 2);
        this.isOacVideo=isOacVideo;
        this.isEkeyVideo=isEkeyVideo;
        this.isAppVideo=isAppVideo;
        this.isLedVideo=isLedVideo;
    }

    /**
     * Bit 7 is always 0; RFID is 0x40, app unlock 0x20, fingerprint 0x10, LED 0x08, app 0x04, eKey
     * 0x02, OAC 0x01. E.g. only OAC and LED on gives "00001001" = 9.
     */
    public void setVideo(boolean isOacVideo,
                         boolean isEkeyVideo,
                         boolean isAppVideo,
                         boolean isLedVideo,
                         boolean isFingerprintVideo,
                         boolean isRfidVideo,
                         boolean isAppUnlockVideo) {
        String video = "0";
        video += isRfidVideo  ? "1" : "0";
        video += isAppUnlockVideo ? "1" : "0";
        video += isFingerprintVideo ? "1" : "0";
        video += isLedVideo ? "1" : "0";
        video += isAppVideo ? "1" : "0";
        video += isEkeyVideo ? "1" : "0";
        video += isOacVideo ? "1" : "0";
        this.video = Integer.parseInt(video, 2);
        this.isOacVideo=isOacVideo;
        this.isEkeyVideo=isEkeyVideo;
        this.isAppVideo=isAppVideo;
        this.isLedVideo=isLedVideo;
        this.isFingerprintVideo=isFingerprintVideo;
        this.isAppUnlockVideo=isAppUnlockVideo;
        this.isRfidVideo=isRfidVideo;
    }

    /**
     * Pads a single hex digit to two, so 10 becomes "0a"; values 0-255 always give exactly two
     * characters, which the fixed layout of toCmdData needs.
     */
    private String intToHex(int i) {
        String result = Integer.toHexString(i);
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Left-pads the binary text to eight characters so index 7 is bit 0, then reads bits 0-4 and
     * ignores bits 5-7, while the raw int is stored as given. E.g. 19 gives "00010011": OAC
     * active, timeout and sensor on, door sensor and LED off. Unlike the boolean form, no video
     * flag is cleared. The input must be 0-255, as a longer binary string moves the positions
     * read.
     */
    public void setPush2(int push2) {
        String push2Str = Integer.toBinaryString(push2);
        if (push2Str.length() < 8) {
            int count = 8 - push2Str.length() ;
            for (int i = 0; i < count; i++) {
                push2Str = "0" + push2Str;
            }
        }
        isOacActivePush = push2Str.substring(7, 8).equals("1");
        isTimeOutPush = push2Str.substring(6, 7).equals("1");
        isDoorSensorAbnormalPush = push2Str.substring(5, 6).equals("1");
        isLedPush = push2Str.substring(4, 5).equals("1");
        isSensorPush = push2Str.substring(3, 4).equals("1");
        this.push2 = push2;
    }

    /**
     * Same padding as setPush2(int); index 0 is bit 7 (eKey active) and index 7 is bit 0 (unlock).
     * E.g. 129 gives "10000001": eKey active and unlock on, the rest off. Video flags are left
     * untouched.
     */
    public void setPush1(int push1) {
        String push1Str = Integer.toBinaryString(push1);
        if (push1Str.length() < 8) {
            int count = 8 - push1Str.length();
            for (int i = 0; i < count; i++) {
                push1Str="0" + push1Str;
            }
        }
        this.isEkeyActivePush=push1Str.substring(0, 1).equals("1");
        this.isManualUnlockPush=push1Str.substring(1, 2).equals("1");
        this.isOacUnlockPush=push1Str.substring(2, 3).equals("1");
        this.isFingerprintErrorPush=push1Str.substring(3, 4).equals("1");
        this.isLowPowerPush=push1Str.substring(4, 5).equals("1");
        this.isDisarmSecurityModePush=push1Str.substring(5, 6).equals("1");
        this.isLockPush=push1Str.substring(6, 7).equals("1");
        this.isUnLockPush=push1Str.substring(7, 8).equals("1");
        this.push1 =push1;
    }

    /**
     * Index 0 (bit 7) is not read; index 1 is RFID through index 7 for OAC, matching the
     * seven-flag setVideo. E.g. 65 gives "01000001": RFID and OAC video on.
     */
    public void setVideo(int video) {
        String videoStr = Integer.toBinaryString(video);
        if (videoStr.length() < 8) {
            int count = 8 - videoStr.length() ;
            for (int i = 0; i < count; i++) {
                videoStr = "0" + videoStr;
            }
        }
        this.isRfidVideo=videoStr.charAt( 1)=='1';
        this.isAppUnlockVideo=videoStr.charAt( 2)=='1';
        this.isFingerprintVideo=videoStr.charAt( 3)=='1';
        this.isLedVideo=videoStr.charAt( 4)=='1';
        this.isAppVideo=videoStr.charAt( 5)=='1';
        this.isEkeyVideo=videoStr.charAt( 6)=='1';
        this.isOacVideo=videoStr.charAt( 7)=='1';
        this.video =video;
    }

    /**
     * Nine values, each as two hex digits in this fixed order, giving 18 characters when all are
     * 0-255. A fresh instance gives "00" for the two counters and video, then "ff" six times:
     * "000000ffffffffffff".
     */
    public String toCmdData() {
        String result = "";
        result += intToHex(updateToServer);
        result += intToHex(rePushTime);
        result += intToHex(video);
        result += intToHex(push1);
        result += intToHex(push2);
        result += intToHex(push3);
        result += intToHex(value1);
        result += intToHex(value2);
        result += intToHex(value3);
        return result;
    }

    @Override
    public String toString() {
        return "LockState{" +
                "updateToServer=" + updateToServer +
                ", rePushTime=" + rePushTime +
                ", video=" + video +
                ", push1=" + push1 +
                ", push2=" + push2 +
                ", push3=" + push3 +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", isUnLockPush=" + isUnLockPush +
                ", isLockPush=" + isLockPush +
                ", isDisarmSecurityModePush=" + isDisarmSecurityModePush +
                ", isLowPowerPush=" + isLowPowerPush +
                ", isFingerprintErrorPush=" + isFingerprintErrorPush +
                ", isOacUnlockPush=" + isOacUnlockPush +
                ", isManualUnlockPush=" + isManualUnlockPush +
                ", isEkeyActivePush=" + isEkeyActivePush +
                ", isOacActivePush=" + isOacActivePush +
                ", isDoorSensorAbnormalPush=" + isDoorSensorAbnormalPush +
                ", isTimeOutPush=" + isTimeOutPush +
                ", isLedPush=" + isLedPush +
                ", isOacVideo=" + isOacVideo +
                ", isEkeyVideo=" + isEkeyVideo +
                ", isAppVideo=" + isAppVideo +
                ", isLedVideo=" + isLedVideo +
                ", isFingerprintVideo=" + isFingerprintVideo +
                ", isRfidVideo=" + isRfidVideo +
                ", isAppUnlockVideo=" + isAppUnlockVideo +
                '}';
    }

    /**
     * Object.clone copies every field, all primitives, so the copy is independent; since the class
     * implements Cloneable the catch branch cannot be reached from Object.clone, and would
     * otherwise return a default instance.
     */
    @Override
    public LockState clone() {
        try {
            return (LockState) super.clone();
        } catch (CloneNotSupportedException e) {
            return new LockState();
        }
    }
}
