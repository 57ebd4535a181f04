/*
 * Keeps a second group of lock settings as digit strings, "0" or "1" per switch and two digits for
 * autoType, and packs them into one bit string that is passed to DataUtils.binaryToHex. getOtherSettingsHex
 * first updates the single field picked by an item code, then joins every field in a fixed order,
 * so all fields must already be filled, for example by the setters, before it is called.
 */
package com.pg.smartlocker.data.bean;

import com.pg.smartlocker.utils.DataUtils;

public class LockSetting2Bean {
    private String autoType;//自动系统升级 AutoSystemUpgrade
    private String slide;//幻灯片 Slide；
    private String bluetoothVoice;//蓝牙音频 BluetoothVoice
    private String sensor;//传感器 SensorOnOff
    private String copyFingerprintAudio; // 复制指纹音频

    public static final String CLOSE = "0";
    public static final String OPEN = "1";

    public String getAutoType() {
        return autoType;
    }

    public void setAutoType(String autoType) {
        this.autoType = autoType;
    }

    /**
     * Maps "01" to 1 and "10" to 2; "00" or any other text gives 0, and a null autoType throws
     * NullPointerException.
     */
    public int getAutoTypeInt(){
        if(autoType.equalsIgnoreCase("01")){
            return 1;
        }else if(autoType.equalsIgnoreCase("10")){
            return 2;
        }
        return 0;
    }

    /**
     * Inverse of getAutoTypeInt: any index other than 1 or 2 stores "00".
     */
    public void setAutoTypeInt(int index) {
        if(index==1){
            this.autoType= "01";
        }else if(index==2){
            this.autoType= "10";
        }else{
            this.autoType= "00";
        }
    }

    /** The one-touch lock mode as the backup stores it (a number as text); text that is no number stores "00". */
    public void setAutoTypeInt(String index) {
        int value = 0;
        try {
            value = index == null ? 0 : Integer.parseInt(index.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        setAutoTypeInt(value);
    }

    public String getBluetoothVoice() {
        return bluetoothVoice;
    }

    public void setBluetoothVoice(String bluetoothVoice) {
        this.bluetoothVoice = bluetoothVoice;
    }

    public String getCopyFingerprintAudio() {
        return copyFingerprintAudio;
    }

    public void setCopyFingerprintAudio(String copyFingerprintAudio) {
        this.copyFingerprintAudio = copyFingerprintAudio;
    }

    /**
     * Codes 10, 11, 12 and 17 set one switch from isChecked; codes 14 to 16 pick autoType and
     * ignore isChecked; any other code returns the fixed pattern "10000000" without touching
     * state.
     */
    public String getOtherSettingsHex(int itemType, boolean isChecked) {
        switch (itemType) {
            case 10:// 幻灯片
                slide = isChecked ? "1" : "0";
                break;
            case 11:// 蓝牙音频
                bluetoothVoice = isChecked ? "1" : "0";
                break;
            case 12:// 传感器
                sensor = isChecked ? "1" : "0";
                break;
            case 14:
                autoType = "00";
                break;
            case 15:
                autoType = "01";
                break;
            case 16:
                autoType = "10";
                break;
            case 17:
                copyFingerprintAudio = isChecked ? "1" : "0";
                break;
            default:
                return DataUtils.binaryToHex("10000000");
        }
        // Eight characters when each field has its usual width: "00", copyFingerprintAudio, two
        // autoType digits, sensor, bluetoothVoice, slide; e.g. "1", "10", "0", "1", "1" give
        // "00110011". A null field is joined in as the text null.
        String binaryString = "00";
        binaryString += copyFingerprintAudio
                + autoType
                + sensor
                + bluetoothVoice
                + slide;
        return DataUtils.binaryToHex(binaryString);
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public String getSlide() {
        return slide;
    }

    public void setSlide(String slide) {
        this.slide = slide;
    }

    /**
     * Only "1", in either case, counts as on; a null bluetoothVoice throws NullPointerException.
     */
    public boolean isBluetoothAudioOn() {
        return bluetoothVoice.equalsIgnoreCase("1");
    }


    public void setBluetoothVoice(boolean vibrant) {
        if (vibrant) {
            this.bluetoothVoice = OPEN;
        } else {
            this.bluetoothVoice = CLOSE;
        }
    }

    public boolean isCopyFingerprintAudioOn() {
        return copyFingerprintAudio.equalsIgnoreCase("1");
    }

    public boolean isBluetoothVoice() {
        return bluetoothVoice.equalsIgnoreCase("1");
    }
}
