/*
 * Builds command 99, which sends Wi-Fi and MQTT server settings to a lock over BLE, and parses the
 * replies. A reply may first say the lock is still waiting before a later one gives the final
 * result. getData encodes each setting as fixed-width hex and logs a pack copy plus a hex map with
 * the password masked. It then AES-encrypts the frame and stores the key that parseCmd reuses.
 * parseCmd always decrypts and sets wait, sucess and the first ConfiguratorWiFiResponse. Callers
 * read isWait to decide whether to keep listening. setData and queryData differ only in the mode
 * value.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.data.source.model.ConfiguratorWiFiResponse;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.extensions.ByteArrays;
import com.pg.smartlocker.utils.extensions.PadPosition;
import com.pg.smartlocker.utils.extensions.Strings;

import java.util.HashMap;
import java.util.Map;

public class ConfiguratorWiFi153Cmd extends Cmd {

    /**
     * Doubled to 64 as the SSID pad width, and used as-is (32) for the password.
     */
    public static final int SSID_LENGTH = 32;
    public static final int MODE_SET = 0;
    public static final int MODE_QUERY = 1;
    /**
     * A status byte saying the lock is still working on the configuration; it leaves sucess
     * unchanged.
     */
    public static final String WAITING = "02";
    /**
     * Reassigned on every parsed reply, so it reflects only the latest one.
     */
    private boolean wait = false;
    /**
     * Set from the first reply with a success status and never replaced afterwards, even if a
     * later reply carries another result code.
     */
    private ConfiguratorWiFiResponse configuratorWiFiResponse;

    @Override
    public void getCmdType(String dataCmd) {
        if (dataCmd != null && dataCmd.length() >= 16) {
            cmdType = dataCmd.substring(12, 16);
        }
    }

    @Override
    public void parseCmd(String dataCmd) {
        if (!TextUtils.isEmpty(dataCmd) && 16 < (dataCmd.length() - 2)) {
            String data = dataCmd.substring(16, dataCmd.length() - 2);
            // Decryption here does not depend on the AES support flag, since getData builds only
            // AES frames.
            data = getDecryptData(key, data);
            if (!TextUtils.isEmpty(data) && 2 <= data.length()) {
                // The first payload byte is the status: 02 means wait, the SUCCESS code means a
                // result follows, and any other value means failure.
                String type = data.substring(0, 2);
                wait = WAITING.equals(type);
                if (wait) {
                    LogUtils.logDebug("wait for wifi config");
                } else {
                    sucess = MessageManage.SUCCESS.equalsIgnoreCase(type);
                    if (sucess) {
                        // The second byte is the result code; 0x03 means the lock joined Wi-Fi and
                        // a client ID follows.
                        String value = data.substring(2, 4);
                        int result = Integer.parseInt(value, 16);
                        LogUtils.logDebug("wifi config resultCode = " + result);
                        if (result == 0x03) {
                            // connect wifi success
                            value = data.substring(4, 6);
                            // The length byte counts bytes, so it is doubled to get hex
                            // characters: a length of 04 takes characters 6 to 13.
                            int clientIdLength = Integer.parseInt(value, 16);
                            value = data.substring(6, 6 + clientIdLength * 2);
                            String clientId = ByteArrays.hexToString(value);
                            configuratorWiFiResponse = configuratorWiFiResponse == null ? new ConfiguratorWiFiResponse(clientId, result) : configuratorWiFiResponse;

                            LogUtils.logDebug("wifi config success, clientId = " + clientId);
                        } else {
                            configuratorWiFiResponse = configuratorWiFiResponse == null ? new ConfiguratorWiFiResponse(result) : configuratorWiFiResponse;
                        }
                    }
                }
            }
        } else {
            sucess = false;
        }
    }

    public ConfiguratorWiFiResponse getConfiguratorWiFiResponse() {
        return configuratorWiFiResponse;
    }

    /**
     * Holds the settings only so printLogger can log them; it plays no part in building the frame.
     */
    public static class ConfigMQTT153Pack extends CmdPack {

        private String countryCode;
        private String server;
        private String port;
        private String heartBeatTime;
        private String pwd;
        private String ssid;
        private String mode;

        public String getCountryCode() {
            return countryCode;
        }

        public String getHeartBeatTime() {
            return heartBeatTime;
        }

        public String getMode() {
            return mode;
        }

        public String getPort() {
            return port;
        }

        public String getPwd() {
            return pwd;
        }

        public String getServer() {
            return server;
        }

        public String getSsid() {
            return ssid;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setHeartBeatTime(String heartbeatTime) {
            heartBeatTime = heartbeatTime;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }
    }

    /**
     * Logs each encoded field as JSON. Any exception while logging is printed and swallowed, so
     * building the frame still goes on.
     */
    private static void logHex(String ssidHex, String pwdHex, String serverHex,
                               String countryCodeHex, String portHex, String modeHex,
                               String heartBeatHex) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("ssidHex", ssidHex);
            // 不记录WiFi密码
            map.put("pwdHex", "******");
            map.put("serverHex", serverHex);
            map.put("countryCodeHex", countryCodeHex);
            map.put("portHex", portHex);
            map.put("modeHex", modeHex);
            map.put("heartBeatTimeHex", heartBeatHex);
            LogUtils.logJson(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void printLogger(String masterCode,
                             String maseterCodeLen,
                             int enType, String ssid, String pwd, String server,
                             String countryCode, String port, String mode,String heartBeat) {
        ConfigMQTT153Pack pack = new ConfigMQTT153Pack();
        pack.setCmd("99");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(maseterCodeLen);
        pack.setEncryptType(enType);
        pack.setSsid(ssid);
        pack.setPwd(pwd);
        pack.setServer(server);
        pack.setCountryCode(countryCode);
        pack.setPort(port);
        pack.setMode(mode);
        pack.setHeartBeatTime(heartBeat);
        //记录日志
        LogUtils.logDebug(R.string.logger_set_wifi_ap_153_cmd, pack.encrypt());
    }

    public BleData getData(BluetoothBean mBluetoothBean, String ssid, String pwd, String server,
                            int port, String contryCode, int mode, int heartBeat) {
        this.mBluetoothBean = mBluetoothBean;
        //先获取蓝牙包的Master Code
        String masterCodeHex = getEncryptMasterCode(mBluetoothBean);
        int enType = getEncryptType(this.mBluetoothBean);
        String random = LockerConfig.getBleAesRandomNumbers(this.mBluetoothBean.getUuid());
        // From here on, ssid holds the padded hex, and both loggers and the frame receive that
        // form.
        ssid = Strings.padToHex(ssid, SSID_LENGTH << 1, PadPosition.END);
        String pwdHex = Strings.toFixedLengthHex(pwd, SSID_LENGTH);
        // The server width is 64 << 1 = 128, the country code width is 2 and the port width is 4.
        // The port is passed as its decimal text.
        String serverHex = Strings.toFixedLengthHex(server, 64 << 1);
        String countryCodeHex = Strings.toFixedLengthHex(contryCode, 2);
        String portHex = Strings.toFixedLengthHex(String.valueOf(port), 4);
        // Mode and heartbeat are unpadded lowercase hex: mode 1 gives "1" and a heartbeat of 60
        // gives "3c".
        String modeHex = Integer.toHexString(mode);
        String hearbeatHex = Integer.toHexString(heartBeat);

        int masterCodeLen = masterCodeHex.length() / 2;
        String maseterCodeLen = (masterCodeLen) + "";

        // The pack log gets the raw values, not the hex.
        printLogger(masterCodeHex, maseterCodeLen, enType, ssid, pwd, server, contryCode, port + "", mode + "",heartBeat+"");

        logHex(ssid, pwdHex, serverHex, countryCodeHex, portHex, modeHex, hearbeatHex);

        //生成数据指令
        String cmdId = "99";
        // The argument order here sets the frame layout, with the lock's random value last.
        AESBean result = HexUtils.buildAesBean(cmdId, maseterCodeLen, masterCodeHex
                , ssid, pwdHex, serverHex, countryCodeHex, portHex, modeHex, hearbeatHex, random);
        key = getAESKey(mBluetoothBean);
        String in = HexUtils.aesEncrypt(key, result.getContent());
        return addBleData(in, enType, result.getZeroPadding(), cmdId);
    }

    public BleData setData(BluetoothBean mBluetoothBean, String ssid, String pwd,
                           String server, int port, String contryCode, int heartBeat) {
        return getData(mBluetoothBean, ssid, pwd, server, port, contryCode, MODE_SET, heartBeat);
    }

    public BleData queryData(BluetoothBean mBluetoothBean, String ssid, String pwd,
                             String server, int port, String contryCode, int heartBeat) {
        return getData(mBluetoothBean, ssid, pwd, server, port, contryCode, MODE_QUERY, heartBeat);
    }

    @Override
    public boolean isCommandRight() {
        // The reply type is 0A followed by the command id 99, compared without regard to case.
        return "0A99".equalsIgnoreCase(cmdType);
    }

    @Override
    public void onErrorCmd(String errCode, String errMsg) {

    }

    public boolean isWait() {
        return wait;
    }

}
