/*
 * Checks a firmware update file before it is used: the 16-byte header must carry the expected
 * prefix, a version matching the caller's, and a length matching the real file. setFile must be
 * called first, because every read goes to mFile. checkOtaFileValid runs the same check inside an
 * Observable chain and passes the resulting Boolean through to the caller's Subscriber.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.utils.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseOTACheckVer extends Cmd {
    protected File mFile;


    public static boolean validateOtaFile(BaseOTACheckVer cmd, String version) {
        // Static entry point that delegates to the private check on the given instance.
        return cmd.isSuccess(version);
    }

    private boolean isSuccess(String version) {
        try {
            // The first 16 bytes are split into four 4-byte groups by getDivideByteBy16.
            byte[] header = FileUtils.readBytes(mFile, 0, 16);
            byte[][] dividedHeader = getDivideByteBy16(header, 4);

            // With fewer than four groups, the header cannot be checked, so the file is rejected.
            if (dividedHeader == null || dividedHeader.length < 4) {
                return false;
            }
            //解析 OTA 前缀
            if (!"OTA:".equalsIgnoreCase(new String(dividedHeader[0], "UTF-8"))) {
                LogUtils.logInfo(R.string.setting_ota_lock_ota_fail, version, "校验OTA名称 :" + "OTA:".equalsIgnoreCase(new String(dividedHeader[0], "UTF-8")));
                return false;
            }
            // The header version from bytes 4–7, formatted by getFormatVer, must equal the
            // caller's version, ignoring case.
            if (!getFormatVer().equalsIgnoreCase(version)) {   //格式化后版本号
                LogUtils.i("校验版本号 :" + getFormatVer().equalsIgnoreCase(version));
                LogUtils.logInfo(R.string.setting_ota_lock_ota_fail, version, "校验版本号 :" + getFormatVer().equalsIgnoreCase(version));
                return false;
            }

            //文件长度
            String fileLengthByte = getString16fromByteArr(dividedHeader[3]);
            // The file is read a second time, this time in full, only to get its length.
            String fileLen = getCmdLenString(FileUtils.readAllBytes(mFile).length);

            // The fourth header group, as a hex string, must begin with getCmdLenString of the
            // real length; only a prefix match is required.
            if (!fileLengthByte.startsWith(fileLen)) {
                LogUtils.i("校验文件长度 :" + fileLengthByte.startsWith(fileLen));

                LogUtils.logInfo(R.string.setting_ota_lock_ota_fail, version, "校验文件长度 :" + fileLengthByte + "  " + fileLen);
                return false;
            }

        } catch (UnsupportedEncodingException e) {
            // Only the encoding exception is handled here. Exceptions from the file reads reach
            // the caller.
            e.printStackTrace();
            LogUtils.logInfo(R.string.setting_ota_lock_ota_fail, version, e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * 检验
     *
     * @param version lock Firmware version
     */
    public void checkOtaFileValid(final String version, Subscriber subscriber) {
        Observable.just("")
                .map(new Func1<String, Boolean>() {

                    @Override
                    public Boolean call(String ota) {
                        // The validation result becomes the Boolean that the chain hands to the
                        // subscriber.
                        return validateOtaFile(BaseOTACheckVer.this, version);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    public File getFile() {
        return mFile;
    }

    /**
     * 获取从文件解析出的版本号
     * Version number obtained from file
     *
     * @return 版本号  Version number
     */
    public String getFormatVer() {
        try {
            // Bytes 4–7 of the file hold the version.
            byte[] ver = FileUtils.readBytes(mFile, 4, 4);
            byte br0 = ver[0];
            byte br1 = ver[1];
            byte br2 = ver[2];
            byte br3 = ver[3];
            // Byte 3 gives the major part without padding, bytes 2 and 1 are padded to two hex
            // digits, and byte 0 is not used. For example, {0x00, 0x05, 0x02, 0x01} gives
            // "1.02.05".
            String majorVersion = Integer.toHexString(br3 & 0xFF);
            String minorVersion = Integer.toHexString(br2 & 0xFF);
            String revision = Integer.toHexString(br1 & 0xFF);

            minorVersion = minorVersion.length() == 1 ? "0" + minorVersion : minorVersion;
            revision = revision.length() == 1 ? "0" + revision : revision;
            String sourceVerString = majorVersion + "." + minorVersion + "." + revision;

            return sourceVerString;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty string, which never equals a non-empty version, so
            // isSuccess then rejects the file.
            return "";
        }
    }

    /**
     * 获取从文件解析出的版本号
     * Version number obtained from file
     *
     * @return 版本号  Version number
     */
    public byte[] getVerNumber() {
        // The same four bytes as getFormatVer reads, returned raw and unformatted.
        return FileUtils.readBytes(mFile, 4, 4);
    }

    /**
     * 设置文件
     * Set up a file
     *
     * @param mFile
     */
    public void setFile(File mFile) {
        this.mFile = mFile;
    }
}
