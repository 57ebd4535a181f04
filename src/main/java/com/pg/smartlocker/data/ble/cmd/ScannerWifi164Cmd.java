/*
 * Builds the encrypted A4 request that asks the lock for scanned Wi-Fi networks from a given
 * index, and parses each reply into scan state that callers read back. getData stores
 * mBluetoothBean and the AES key, and parseCmd later decrypts with that key, so getData must run
 * on the same instance before a reply is parsed. A reply either reports a wait status, exposed
 * through isWait, or carries a total count, a returned count and a batch of networks. Callers can
 * use isScanning to decide whether to request more.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarinor.smartlock.pro.R;
import com.pg.common.gson.GsonUtilsKt;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.data.source.model.WiFi;
import com.pg.smartlocker.utils.HexUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 获取wifi列表
 * <p>
 * Response: [status] [total scanned wifi] [returned count] [encryption type][SSID] 0A [encryption type][SSID] ...
 */
public class ScannerWifi164Cmd extends Cmd {
    public static final String WAIT = "02";
    public static final int WIFI_START = 6;
    public static final String LINE_FEED = "0A";
    public static final int FIRST = 0xFF;
    private int sum;          //扫描到的wifi总数量
    private int currentPos;   //当前wifi信息量
    private boolean wait = false; //A4 02 状态
    @NotNull
    private final List<WiFi> wifiList = new ArrayList<>();

    @Override
    public boolean isCommandRight() {
        // cmdType holds characters 12..15 of the raw frame, set by getCmdType; only "0AA4",
        // compared without case, counts as this command's reply.
        return "0AA4".equalsIgnoreCase(cmdType);
    }

    @Override
    public void getCmdType(String cmdData) {
        // Frames shorter than 16 characters leave cmdType as it was instead of failing.
        if (cmdData != null && cmdData.length() >= 16) {
            cmdType = cmdData.substring(12, 16);//命令类型
        }
    }

    @Override
    public void onErrorCmd(String errorCode, String errorInfo) {

    }

    @Override
    public void parseCmd(String data) {
        // The payload starts at character 16 (0x10) and the last two characters are dropped, so a
        // frame needs more than 18 characters; an 18-character frame gives 16 >= 16 and fails.
        if (TextUtils.isEmpty(data) || 0x10 >= data.length() - 2) {
            sucess = false;
            return;
        }
        String sppMsg = data.substring(0x10, data.length() - 2);
        // The payload is always decrypted with the key from getData, with no check of the bean's
        // AES support.
        String realData = getDecryptData(key, sppMsg);
        // A result shorter than one status byte returns without touching sucess, so it keeps its
        // earlier value.
        if (TextUtils.isEmpty(realData) || realData.length() < 2) {
            return;
        }
        String status = realData.substring(0, 2);
        // A wait status returns early, so sucess, sum, currentPos and wifiList all keep their
        // values from the previous reply.
        wait = WAIT.equals(status);
        if (wait) {
            LogUtils.logDebug("正在扫描wifi");
            return;
        }
        sucess = MessageManage.SUCCESS.equals(status);
        // A success reply of 2 to 5 characters has no room for the two count bytes, so the earlier
        // list and counts stay in place.
        if (!sucess || realData.length() < WIFI_START)
            return;
        // After this clear, the list holds only this reply's batch; callers paging through results
        // must collect the batches themselves.
        wifiList.clear();
        // For example, realData of status then "0A05..." gives sum 10 and currentPos 5, so
        // isScanning returns true.
        sum = Integer.parseInt(realData.substring(2, 4), 16);
        currentPos = Integer.parseInt(realData.substring(4, WIFI_START), 16);
        LogUtils.logDebug("sum: " + sum + ", currentPos: " + currentPos);

        String wifiData = realData.substring(WIFI_START);
        LogUtils.logDebug("wifiData: " + wifiData);
        if (!TextUtils.isEmpty(wifiData)) {
            // Upper-casing first lets the byte-aligned split on "0A" match whatever case the
            // decrypted hex uses; empty pieces are skipped below.
            String[] wifi = splitOnLineFeed(wifiData.toUpperCase());
            for (String wifiString : wifi) {
                LogUtils.logDebug("item: " + wifiString);
                // Pieces under 4 characters, meaning less than one encryption byte plus one SSID
                // byte, are skipped.
                if (TextUtils.isEmpty(wifiString) || wifiString.length() < 4) continue;
                String encryptionMode = wifiString.substring(0, 2);
                // The SSID goes to WiFi.create as the remaining hex text and is not decoded here.
                String ssid = wifiString.substring(2);
                int encryptType = Integer.parseInt(encryptionMode, 16);
                WiFi wifi1 = WiFi.Companion.create(ssid, encryptType);
                wifiList.add(wifi1);
            }

            LogUtils.logDebug("扫描到的wifi总数量:" + sum + "\t已返回的wifi信息数量:" +
                    currentPos + "\twifi信息:" + GsonUtilsKt.toJson(wifiList));
        }
    }

    /**
     * The frame holds command A4, the master-code length in bytes written in decimal, the
     * encrypted master code, the index as unpadded hex (10 becomes "a") and the per-lock random
     * number, all AES-encrypted.
     */
    public BleData getData(BluetoothBean bean, int index) {
        mBluetoothBean = bean;
        final String cmd = "A4";
        String mmAndLen = getEncryptMasterCode(bean);
        int encryptType = getEncryptType(mBluetoothBean);
        String masterCodeLen = mmAndLen.length() / 2 + "";
        String indexHex = Integer.toHexString(index);
        String pwd = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
        printLogger(mmAndLen, masterCodeLen, encryptType, indexHex);
        AESBean aesBean = HexUtils.toAESBean(cmd, masterCodeLen, mmAndLen, indexHex, pwd);
        key = getAESKey(bean);
        return addBleData(HexUtils.aesEncrypt(key, aesBean.getContent()), encryptType, aesBean.getZeroPadding(), cmd);
    }

    public boolean isWait() {
        return wait;
    }

    public boolean isScanning() {
        // True while fewer networks have been returned than were scanned; with both counts at 0
        // before any reply, it is false.
        return currentPos < sum;
    }

    public int getSum() {
        return sum;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    @NonNull
    public List<WiFi> getWifiList() {
        // Returns the live list, which the next successful parseCmd clears and refills.
        return wifiList;
    }

    public static class ScannerWifi164CmdPack extends CmdPack {
        private String currentPos;

        public String getCurrentPos() {
            return currentPos;
        }

        public void setCurrentPos(String currentPos) {
            this.currentPos = currentPos;
        }

    }

    static String[] splitOnLineFeed(String hex) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            if (LINE_FEED.equals(hex.substring(i, i + 2))) {
                parts.add(hex.substring(start, i));
                start = i + 2;
            }
        }
        parts.add(hex.substring(start));
        return parts.toArray(new String[0]);
    }

    /**
     * Only logs the request fields through CmdPack.encrypt; the frame is unaffected.
     */
    private void printLogger(final String mmAndLen, final String masterCodeLen, final int encryptType,
                             final String idx) {
        ScannerWifi164CmdPack pack = new ScannerWifi164CmdPack();
        pack.setCmd("A4");
        pack.setMasterCode(mmAndLen);
        pack.setMasterCodeLength(masterCodeLen);
        pack.setEncryptType(encryptType);
        pack.setCurrentPos(idx);
        LogUtils.logDebug(R.string.logger_scan_wifi_164_cmd, pack.encrypt());
    }
}
