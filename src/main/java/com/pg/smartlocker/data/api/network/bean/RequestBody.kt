/*
 * Envelope that Gson serializes for API requests, with wire names set by @SerializedName, carrying
 * client identity, token, device and push identifiers, locale, lock id and the payload in "para".
 * The defaults for versionName, pmcId and appType are read from AppUtils and WorkSpaceUtil each
 * time an instance is built, so they follow the current workspace and app edition. Nothing here
 * encrypts a field by itself; callers choose a companion helper and apply it to a value before
 * passing it in.
 */
package com.pg.smartlocker.data.api.network.bean

import com.google.gson.annotations.SerializedName
import com.pg.common.DES3Utils
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.utils.rsa.RSAUtils

/**
 * 请求数据可使用des3或RSA加密
 */
data class RequestBody(
    @SerializedName("os")
    val os: String? = "android",//客户端类型
    @SerializedName("ver")
    val version: String? = "149", //客户端版本code
    @SerializedName("versionName")
    val versionName: String? = AppUtils.getVerName(), //客户端版本name
    @SerializedName("para")
    val data: String? = null,//真实的数据
    @SerializedName("tk")
    val token: String? = null,//token值
    @SerializedName("dvid")
    val deviceId: String? = null, //手机deviceId
    @SerializedName("rid1")
    val firebaseToken: String? = null, //推送token值
    @SerializedName("rid2")
    val xiaomiToken: String? = null, //推送token值
    @SerializedName("ctry")
    val country: String? = null, //国家
    @SerializedName("locale")
    val language: String? = null, //客户端语言设置
    @SerializedName("mod")
    val model: String? = null, //手机model
    @SerializedName("md")
    val md: String? = null, //手机md
    @SerializedName("ref")
    val ref: String? = null,
    @SerializedName("did")
    val lockId: String? = null, //锁lockId
    val pmcId: String? = if (WorkSpaceUtil.hasWorkSpace()) WorkSpaceUtil.getCurrentPmcId().toString() else null,
    val appType: String? = if (AppUtils.isProVersion()) "QUARINOR_PRO" else "QUARINOR"
) {
    /**
     * Static helpers that take a plain string and return its encrypted string form, one per
     * supported scheme.
     */
    companion object {
        /**
         * Triple-DES encryption keyed by LockerConfig.getDes3Key(), so output depends on whichever
         * key that config returns.
         */
        fun des3(data: String): String {
            return DES3Utils.encrypt(data, LockerConfig.getDes3Key())
        }

        /**
         * RSA encryption delegated entirely to RSAUtils, using whatever key that utility holds.
         */
        fun rsa(data: String): String {
            return RSAUtils.encrypt(data)
        }
    }
}
