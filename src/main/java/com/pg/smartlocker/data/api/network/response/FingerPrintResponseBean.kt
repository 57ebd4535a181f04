/*
 * Turns the encrypted usrarr string into SensorBeans for one user. It decrypts usrarr with the key
 * from LockerConfig, parses the result as a UserAccountList, and copies each entry into a
 * SensorBean tagged with the current user email and the given Bluetooth device's uuid. Only
 * entries whose userNo equals the caller's are kept.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.Gson
import com.pg.common.DES3Utils
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.request.UserAccountList
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.config.LockerConfig

class FingerPrintResponseBean(
    private val usrarr: String
) : BaseResponseBean() {


    fun parserSensorData(
        bluetoothBean: BluetoothBean, userNo: String
    ): List<SensorBean>? {
        val json = DES3Utils.decrypt(usrarr, LockerConfig.getDes3Key())
        LogUtils.logDebug("usrarr:json:" + json)
        // Returns null when decryption yields nothing. That differs from the empty list returned
        // when entries exist but none match userNo.
        if (json.isNullOrEmpty()) return null

        val sensors = Gson().fromJson(json, UserAccountList::class.java)

        val list: MutableList<SensorBean> = ArrayList()
        sensors.usrarr?.forEach {
            val bean = SensorBean()
            bean.userEmail = LockerConfig.getUserEmail()
            bean.uuid =bluetoothBean.uuid
            bean.sensorId  =it.pid.toString()
            bean.fpId = it.fpId


            bean.sensorName = it.firstName
            bean.isByLongTerm =it.isLongTerm
            // dutype "F" gives sensorType 1 and "R" gives 2. Any other dutype does not set
            // sensorType here.
            if (it.dutype == "F") {
                bean.sensorType = 1
            } else if (it.dutype == "R") {
                bean.sensorType = 2
            }
            bean.userNo = it.userNo
            bean.sensorNo= it.sensorNo
            bean.subSensorNo=it.subSensorNo
            // A bean is built for every entry and only added if its userNo matches. For example,
            // entries with userNo "1" and "2" and a userNo argument of "2" return one bean.
            if (userNo==it.userNo){
                list.add(bean)
            }

        }
        return list

    }

}
