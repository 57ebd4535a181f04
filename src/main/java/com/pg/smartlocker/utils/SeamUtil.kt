/*
 * Wraps the server's Seam device endpoints reached through PGNetManager: it pages through the
 * device list (as an Rx Observable or through suspend functions), pages through lock and unlock
 * events by offset, fetches device details and caches them in SeamDeviceDao, and maps response
 * objects into SeamBean and SeamDeviceEventBean. Device paging follows the pagination block's
 * hasNextPage and nextPageCursor, while event paging keeps going as long as a page comes back
 * full. Each paging path threads one mutable accumulator list through its recursive calls and
 * emits or returns a copy once the last page arrives. Event times are turned into epoch
 * milliseconds by parseTimestamp.
 */
package com.pg.smartlocker.utils

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetSeamDevicesInfoResponse
import com.pg.smartlocker.data.api.network.response.GetSeamDevicesListResponse
import com.pg.smartlocker.data.api.network.response.SeamDevice
import com.pg.smartlocker.data.api.network.response.SeamDeviceDetailInfo
import com.pg.smartlocker.data.api.network.response.SeamDeviceEvent
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.bean.SeamDeviceEventBean
import com.pg.smartlocker.data.cache.dao.SeamDeviceDao
import com.pg.smartlocker.data.config.LockerConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import rx.Observer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume

/**
 * Seam 设备工具类
 */
object SeamUtil {

    /**
     * 获取所有设备列表(支持分页获取)
     */
    fun getAllDevices(limit: Int = 100): Observable<List<SeamBean>> {
        // Starts from the first page (null cursor) with a fresh accumulator, so each call collects
        // its own list.
        return fetchDevicesPage(limit, null, mutableListOf())
    }

    /**
     * 递归获取设备列表
     * @param limit 每页数量
     * @param cursor 分页cursor
     * @param accumulatedDevices 累积的设备列表
     */
    private fun fetchDevicesPage(
        limit: Int,
        cursor: String?,
        accumulatedDevices: MutableList<SeamBean>
    ): Observable<List<SeamBean>> {
        // Pages are chained with flatMap: a successful page appends its devices and then either
        // recurses into the next request or emits the final list. The Observable therefore emits
        // once, after the last page, and any unsuccessful page ends the whole chain with an error,
        // dropping the devices already gathered.
        return PGNetManager.getInstance()
            .getSeamDevicesList(limit, cursor)
            .flatMap { response ->
                if (response.isSucess) {
                    LogUtils.i("tester", "getAllDevices response.isSucess")
                    // 将当前页的设备添加到累积列表中
                    response.data?.devices?.map {
                        return@map it.toConvertSeamBean()
                    }.also {
                        if (it != null) {
                            accumulatedDevices.addAll(it)
                        }
                    }

                    // 检查是否还有下一页
                    val hasNextPage = response.data?.pagination?.hasNextPage ?: false
                    val nextCursor = response.data?.pagination?.nextPageCursor

                    // Both conditions must hold to continue. A page that reports hasNextPage but
                    // gives no cursor is treated as the last one, because recursing with a null
                    // cursor would request the first page again.
                    if (hasNextPage && nextCursor != null) {
                        // 递归获取下一页
                        fetchDevicesPage(limit, nextCursor, accumulatedDevices)
                    } else {
                        // 没有更多页了，返回所有累积的设备
                        Observable.just(accumulatedDevices.toList())
                    }
                } else {
                    // The message carries the server's errorInfo. A transport failure is not
                    // caught here and reaches the subscriber directly as onError.
                    Observable.error(Exception("getSeamDevicesList: ${response.errorInfo}"))
                }
            }
    }

    /**
     * 递归获取所有 Seam 设备列表（Kotlin suspend）
     * @param limit 每页数量
     * @param cursor 分页 cursor
     * @param accumulatedDevices 累积的设备列表
     */
    suspend fun getAllDevicesBySuspend(
        limit: Int,
        cursor: String?,
        accumulatedDevices: MutableList<SeamBean>
    ) {
        // Each page is awaited before the next is requested, so devices are appended in page
        // order. sendAllDevices never throws on network or server failure. It returns an empty
        // page with no cursor instead, which just ends the recursion, and the caller keeps the
        // pages gathered before it.
        val listResult = sendAllDevices(limit, cursor)
        accumulatedDevices.addAll(listResult.seams)
        if (listResult.hasNextPage && listResult.nextCursor != null) {
            getAllDevicesBySuspend(limit, listResult.nextCursor, accumulatedDevices)
        }
    }

    /**
     * 挂起获取所有设备列表，从第一页开始
     */
    suspend fun getLockListBySuspend(limit: Int): List<SeamBean> {
        // Example: with limit 100 and 230 devices over three pages, the list grows to 100, then
        // 200, then 230, and is returned when the third page reports no next page. If the second
        // request fails, 100 devices come back and no error is raised.
        val list = ArrayList<SeamBean>()
        getAllDevicesBySuspend(limit, null, list)
        return list
    }

    /**
     * Carries one page from the Rx callback into the suspend code: the converted devices plus the
     * paging fields that decide whether getAllDevicesBySuspend recurses.
     */
    private data class SeamDevicesListBean(
        val hasNextPage: Boolean,
        val nextCursor: String?,
        val seams: List<SeamBean>
    )

    private suspend fun sendAllDevices(limit: Int, cursor: String?): SeamDevicesListBean {
        /**
         * Bridges the Rx request to a coroutine by resuming from the Observer callbacks. Every
         * resume is guarded by isActive, so a callback arriving after cancellation or after an
         * earlier resume does nothing.
         */
        return suspendCancellableCoroutine { cont ->
            PGNetManager.getInstance()
                .getSeamDevicesList(limit, cursor)
                .subscribe(object : Observer<GetSeamDevicesListResponse> {
                    override fun onCompleted() {}
                    // A transport failure is turned into an empty last page rather than an
                    // exception, so the error is swallowed and paging stops.
                    override fun onError(e: Throwable?) {
                        if (cont.isActive) {
                            cont.resume(
                                SeamDevicesListBean(
                                    hasNextPage = false,
                                    nextCursor = null,
                                    seams = mutableListOf()
                                )
                            )
                        }
                    }

                    override fun onNext(response: GetSeamDevicesListResponse?) {
                        // A null response, or one not marked successful, is handled like a
                        // transport error in the else branch.
                        if (response != null && response.isSucess) {
                            val list = mutableListOf<SeamBean>()
                            // Missing data or devices leaves the list empty rather than null.
                            // Without a pagination block, hasNextPage falls back to false, which
                            // ends the paging.
                            response.data?.devices?.map {
                                return@map it.toConvertSeamBean()
                            }?.let {
                                list.addAll(it)
                            }
                            val hasNextPage = response.data?.pagination?.hasNextPage ?: false
                            val nextCursor = response.data?.pagination?.nextPageCursor
                            if (cont.isActive) {
                                cont.resume(
                                    SeamDevicesListBean(
                                        hasNextPage = hasNextPage,
                                        nextCursor = nextCursor,
                                        seams = list
                                    )
                                )
                            }
                        } else {
                            if (cont.isActive) {
                                cont.resume(
                                    SeamDevicesListBean(
                                        hasNextPage = false,
                                        nextCursor = null,
                                        seams = mutableListOf()
                                    )
                                )
                            }
                        }
                    }
                })
        }
    }

    /**
     * 获取所有开门记录(支持分页获取)
     */
    fun getSeamDeviceEvents(
        deviceIds: List<String>,
        startTime: String,
        endTime: String,
        limit: Int
    ): Observable<List<SeamDeviceEventBean>> {
        // Paging starts at offset 0 with a new accumulator for each call.
        return fetchEventsPage(deviceIds, startTime, endTime, limit, 0, mutableListOf())
    }

    /**
     * 递归获取事件列表
     * @param deviceIds 设备ID列表
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param limit 每页数量
     * @param offset 分页offset
     * @param accumulatedEvents 累积的事件列表
     */
    private fun fetchEventsPage(
        deviceIds: List<String>,
        startTime: String,
        endTime: String,
        limit: Int,
        offset: Int,
        accumulatedEvents: MutableList<SeamDeviceEventBean>
    ): Observable<List<SeamDeviceEventBean>> {
        // Only lock and unlock events are requested, and the same two types are sent for every
        // page.
        val eventTypes = listOf("lock.locked", "lock.unlocked")

        return PGNetManager.getInstance()
            .getSeamDeviceEvent(
                deviceIds,
                eventTypes,
                startTime,
                endTime,
                limit,
                offset
            )
            .flatMap { response ->
                if (response.isSucess) {
                    // 将当前页的事件添加到累积列表中
                    response.data?.events?.map {
                        it.toConvertServerBean()
                    }?.also {
                        accumulatedEvents.addAll(it)
                    }

                    // 检查是否还有下一页
                    val currentPageSize = response.data?.events?.size ?: 0
                    // This response has no next-page flag, so a full page is taken to mean more
                    // may follow. Example: with limit 50 and 120 matching events, pages of 50, 50
                    // and 20 come from offsets 0, 50 and 100, and 120 events are emitted. With
                    // exactly 100 events, a third request at offset 100 returns 0 and ends paging.
                    if (currentPageSize == limit) {
                        // 如果返回的数量等于limit，可能还有下一页
                        fetchEventsPage(
                            deviceIds,
                            startTime,
                            endTime,
                            limit,
                            offset + limit,
                            accumulatedEvents
                        )
                    } else {
                        // 没有更多页了，返回所有累积的事件
                        Observable.just(accumulatedEvents.toList())
                    }
                } else {
                    // 如果是第一页就失败,直接返回错误
                    // 如果已经有部分数据,返回已获取的数据
                    if (accumulatedEvents.isNotEmpty()) {
                        // A server failure after some events were gathered emits those events
                        // instead of failing the stream.
                        Observable.just(accumulatedEvents.toList())
                    } else {
                        // With nothing gathered, the failure surfaces as an error carrying the
                        // server's errorInfo, or an empty message when that is null.
                        Observable.error(Throwable(response.errorInfo ?: ""))
                    }
                }
            }
    }

    /**
     * Fetches detail records for the given IDs, converts them, and writes them all to
     * SeamDeviceDao. Only after that does it hand onSuccess a map keyed by device ID. Either
     * callback may be null, in which case that outcome is dropped.
     */
    fun getLockInfo(devices: List<String>, onSuccess: ((MutableMap<String?, SeamBean>) -> Unit)?, onError: ((code: String, errorInfo: String) -> Unit)?) {
        PGNetManager.getInstance().getSeamDevicesInfo(devices).subscribe(object :
            Observer<GetSeamDevicesInfoResponse> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                // Transport failures are reported with code "-1" and the exception message, or an
                // empty string when there is none.
                onError?.invoke("-1", e.message?:"")
            }

            override fun onNext(t: GetSeamDevicesInfoResponse) {
                if(t.isSucess) {
                    val map = mutableMapOf<String?, SeamBean>()
                    val list = mutableListOf<SeamBean>()
                    t.data?.forEach {
                        val seamBean = it.toConvertSeamBean()
                        // 保存到map
                        map[it.deviceId ?: ""] = seamBean
                        // A record without an ID goes into the map under an empty key. When IDs
                        // repeat, the map keeps the last record, while the list saved to the DAO
                        // keeps every one.
                        list.add(seamBean)
                    }
                    // The cache is written before onSuccess runs, so getCachedDevice can already
                    // find these devices inside the callback.
                    SeamDeviceDao.saveSeamDevices(list)
                    onSuccess?.invoke(map)
                } else {
                    // Server-side failures pass through the response's cod and errorInfo, each
                    // defaulting to an empty string.
                    onError?.invoke(t.cod?:"", t.errorInfo?:"")
                }
            }
        })
    }

    /* 将SeamDevice对象转换为SeamBean */
    private fun SeamDevice.toConvertSeamBean(): SeamBean {
        // Only these five fields come from a list entry; every other SeamBean field keeps its
        // constructor default, so list results carry no status, battery or capability data. Null
        // strings become "" and null IDs become 0.
        return SeamBean(
            deviceId = this.deviceId ?: "",
            deviceName = this.deviceName ?: "",
            manufacturer = this.brandName ?: "",
            propertyId = this.propertyId ?: 0L,
            roomId = this.roomId ?: 0L
        )
    }

    /**
     * 将 SeamDeviceDetailInfo 对象转换为 SeamBean
     */
    private fun SeamDeviceDetailInfo.toConvertSeamBean(): SeamBean {
        // Most values come from the nested properties block and fall back to "", false or 0f when
        // it is absent. doorOpen is passed through as possibly null, and the battery level is
        // converted to Float. capabilitiesList is assigned only when the server sends
        // capabilities; otherwise it keeps its default.
        return SeamBean(
            deviceId = this.deviceId ?: "",
            deviceName = this.displayName ?: "",
            deviceType = this.deviceType ?: "",
            manufacturer = this.properties?.manufacturer ?: "",
            propertyId = this.propertyId ?: 0L,
            roomId = this.roomId ?: 0L,
            modelName = this.properties?.model?.displayName ?: "",
            isOnline = this.properties?.online ?: false,
            isLocked = this.properties?.locked ?: false,
            isDoorOpen = this.properties?.doorOpen,
            batteryLevel = this.properties?.battery?.level?.toFloat() ?: 0f,
            batteryStatus = this.properties?.battery?.status ?: "",
            canRemotelyLock = this.canRemotelyLock ?: false,
            canRemotelyUnlock = this.canRemotelyUnlock ?: false,
            canProgramOnlineCodes = this.canProgramOnlineAccessCodes ?: false,
            connectedAccountId = this.connectedAccountId ?: "",
            workspaceId = this.workspaceId ?: "",
            imageUrl = this.properties?.imageUrl ?: "",
            imageAltText = this.properties?.imageAltText ?: "",
            tapcomSwitch = this.tapcomSwitch ?: "",
            intercomDnd = this.intercomDnd ?: "",
            intercomLocation = this.intercomLocation ?: "",
            createdAt = this.createdAt ?: "",
            timeZoneId = this.location?.timezone ?: ""
        ).also { seamBean ->
            this.capabilitiesSupported?.let { capabilities ->
                seamBean.capabilitiesList = capabilities
            }
        }
    }

    /**
     * 将SeamDeviceEvent对象转换为SeamDeviceEventBean
     */
    private fun SeamDeviceEvent.toConvertServerBean(): SeamDeviceEventBean {
        // Times become epoch milliseconds through parseTimestamp, which gives 0 when a time is
        // missing or unreadable. method and connectedAccountId stay nullable. userEmail is stamped
        // with the current user's email from LockerConfig rather than taken from the event.
        return SeamDeviceEventBean(
            eventId = this.eventId ?: "",
            deviceId = this.deviceId ?: "",
            eventDescription = this.eventDescription ?: "",
            eventType = this.eventType?:"",
            workspaceId = this.workspaceId ?: "",
            createdAt = parseTimestamp(this.createdAt),
            occurredAt = parseTimestamp(this.occurredAt),
            method = this.method,
            connectedAccountId = this.connectedAccountId,
            userEmail = LockerConfig.getUserEmail()
        )
    }
    /**
     * 根据设备ID从SeamDeviceDao数据库中获取缓存的SeamBean设备信息
     * @param deviceId 设备ID
     * @return 如果找到则返回SeamBean，否则返回null
     */
    fun getCachedDevice(deviceId: String?): SeamBean? {
        // A null or empty ID returns null without touching the database.
        if (deviceId.isNullOrEmpty()) return null
        return SeamDeviceDao.getDevice(deviceId)
    }

    /**
     * 将时间字符串解析为时间戳
     */
    fun parseTimestamp(timeString: String?): Long {
        // Returns epoch milliseconds. Null, empty, unrecognised or unparsable input all give 0.
        if (timeString.isNullOrEmpty()) return 0
        return try {
            // 处理 yyyy-MM-dd HH:mm:ss (UTC格式)
            if (timeString.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"))) {
                // A new formatter is built on each call, so no SimpleDateFormat instance is shared
                // between calls. Strings of this shape carry no zone, so they are read as UTC.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.parse(timeString)?.time ?: 0
            }
            // 处理 ISO 8601 UTC格式 (yyyy-MM-dd'T'HH:mm:ss.SSS'Z')
            else if (timeString.endsWith("Z", ignoreCase = true)) {
                // A Z-terminated string without a fractional-seconds part does not match this
                // pattern. The parse then throws, and the catch turns that into 0.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.parse(timeString)?.time ?: 0
            }
            // 处理带时区偏移的ISO 8601格式 (yyyy-MM-dd'T'HH:mm:ss.SSS+HH:mm)
            else if (timeString.contains("+") || timeString.lastIndexOf("-") > 10) {
                // Java SimpleDateFormat 不支持 "+00:00" 的冒号分隔，转换为 "+0000"
                val cleaned = timeString.replace(Regex("([+-]\\d{2}):(\\d{2})$"), "$1$2")
                // The dash test works because the date's own dashes sit at indexes 4 and 7, so a
                // dash after index 10 can only belong to a negative offset. The offset's colon is
                // removed first, e.g. "+08:00" becomes "+0800" and "-05:00" becomes "-0500", to
                // fit the Z pattern.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
                // No zone is set on this formatter because the offset inside the string fixes the
                // instant.
                format.parse(cleaned)?.time ?: 0
            } else {
                // Any other layout, such as a date with no time part, gives 0 without attempting a
                // parse.
                0
            }
        } catch (e: Exception) {
            // Parse failures are printed and reported as 0, so callers cannot tell a malformed
            // string from a missing one.
            e.printStackTrace()
            0
        }
    }
}
