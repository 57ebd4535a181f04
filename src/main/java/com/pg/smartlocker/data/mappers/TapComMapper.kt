/*
 * Converts network responses about device media and tap-com codes into domain beans by copying
 * fields one for one. The nested list response is mapped top-down: toDeviceMediumList maps each
 * group through toDeviceMediumTokenGroup, which maps each item through toDeviceMedium. A null list
 * at either level becomes an empty list, so the domain list fields are never null. The functions
 * keep no state and can be called in any order.
 */
package com.pg.smartlocker.data.mappers

import com.pg.smartlocker.data.api.network.response.DeviceMediumItem
import com.pg.smartlocker.data.api.network.response.DeviceMediumListApiResponse
import com.pg.smartlocker.data.api.network.response.DeviceMediumListData
import com.pg.smartlocker.data.api.network.response.MpInfo
import com.pg.smartlocker.data.api.network.response.TapComMediumDto
import com.pg.smartlocker.data.api.network.response.TapComSaveApiResponse
import com.pg.smartlocker.data.api.network.response.UserTapComAdditionApiResponse
import com.pg.smartlocker.data.bean.YesNo
import com.pg.smartlocker.domain.bean.tapcom.DeviceMedium
import com.pg.smartlocker.domain.bean.tapcom.DeviceMediumList
import com.pg.smartlocker.domain.bean.tapcom.DeviceMediumRelation
import com.pg.smartlocker.domain.bean.tapcom.DeviceMediumTokenGroup
import com.pg.smartlocker.domain.bean.tapcom.MediumTapCom
import com.pg.smartlocker.domain.bean.tapcom.TapComSave
import com.pg.smartlocker.domain.bean.tapcom.UserTapComAddition

// API response extensions
fun DeviceMediumItem.toDeviceMedium(): DeviceMedium {
    return DeviceMedium(
        duId = duId,
        type = type,
        pwdId = pwdId,
        password = password,
        fpId = fpId,
        fpCode1 = fpCode1,
        fpCode2 = fpCode2,
        token = token
    )
}

/**
 * The token and the two acu ids are copied unchanged. A null mediumList becomes an empty list, and
 * item order is kept.
 */
fun DeviceMediumListData.toDeviceMediumTokenGroup(): DeviceMediumTokenGroup {
    return DeviceMediumTokenGroup(
        token = token,
        userAcuId = userAcuId,
        adminAcuId = adminAcuId,
        mediumList = mediumList?.map { it.toDeviceMedium() } ?: emptyList()
    )
}

/**
 * Each element of list becomes one token group, in the same order. A null list gives a
 * DeviceMediumList with no groups.
 */
fun DeviceMediumListApiResponse.toDeviceMediumList(): DeviceMediumList {
    return DeviceMediumList(
        tokenGroups = list?.map { it.toDeviceMediumTokenGroup() } ?: emptyList()
    )
}

/**
 * Copies the five relation fields one for one. No value is checked or defaulted.
 */
fun MpInfo.toDeviceMediumRelation(): DeviceMediumRelation {
    return DeviceMediumRelation(
        duId = duId,
        mediumId = mediumId,
        pwdId = pwdId,
        duType = duType,
        password = password
    )
}

/**
 * Carries the same two fields as toTapComSave, tapComCode and crdntlId, into a different domain
 * type.
 */
fun UserTapComAdditionApiResponse.toUserTapComAddition(): UserTapComAddition {
    return UserTapComAddition(
        tapComCode = tapComCode,
        crdntlId = crdntlId
    )
}

fun TapComSaveApiResponse.toTapComSave(): TapComSave {
    return TapComSave(
        tapComCode = tapComCode,
        crdntlId = crdntlId
    )
}

/**
 * Copies every field except subAdmin, which becomes a Boolean.
 */
fun TapComMediumDto.toMediumTapCom(): MediumTapCom {
    // True only when subAdmin equals YesNo.YES.value. Any other value gives false.
    val isSubAdmin = this.subAdmin == YesNo.YES.value

    return MediumTapCom(
        code = this.code,
        imageUrl = this.imageUrl,
        deviceId = this.deviceId,
        endTime = this.endTime,
        firstName = this.firstName,
        lastName = this.lastName,
        mediumId = this.mediumId,
        pid = this.pid,
        startTime = this.startTime,
        weekData = this.weekData,
        message = this.message,
        subAdmin = isSubAdmin,
        oneTime = this.oneTime,
        token = this.token,
        createTime = this.createdDate
    )
}

/**
 * Keeps the element order, and an empty list maps to an empty list.
 */
fun List<TapComMediumDto>.toMediumTapComList(): List<MediumTapCom> {
    return this.map { it.toMediumTapCom() }
}
