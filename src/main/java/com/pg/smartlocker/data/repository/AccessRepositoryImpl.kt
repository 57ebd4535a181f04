/*
 * Decides whether a lock's access data can be offered to other locks, and builds the list of
 * access codes to copy. Both fetch methods read the local DAOs when the Observable is subscribed,
 * then emit one Boolean and complete. Both flags are false while a workspace is selected.
 * copyAccessToLock always builds codes from the lock's users (observeAccessCodes). Only when both locks support
 * fingerprint copying does it pass those codes to saveAccessCodes, which adds the lock's sensors.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.FunctionWhiteApiRequest
import com.pg.smartlocker.data.api.network.response.FunctionWhiteApiResponse
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.AccessCodeMapper
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.FamilyUserDao
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.cache.repository.LocalRepository
import com.pg.smartlocker.domain.repositories.AccessRepository
import com.pg.smartlocker.domain.repositories.SensorRepository
import com.pg.smartlocker.utils.WorkSpaceUtil
import rx.Emitter
import rx.Observable

class AccessRepositoryImpl(
    private val localRepository: LocalRepository,
    private val sensorRepository: SensorRepository
) : AccessRepository {

    override fun fetchAccessUsers(bluetoothBean: BluetoothBean): Observable<*> {
        return Observable.create<Boolean>(
            { emitter ->
                val userBeans: List<BluetoothBean> = MyLockerDao.getInstance().getLockByAccount()
                // Counts the account's locks that support fingerprint copying, for example 3 locks
                // with 2 supporting gives 2.
                var count = 0
                userBeans.forEach {
                    if (it.isSupportCopyFingerprint) {
                        count++
                    }
                }

                // The result is also true only if this lock has at least one stored sensor for the
                // argument 1. For example, a count of 2 with no sensors emits false.
                val dbSensors = SensorDao.getInstance().getSensors(bluetoothBean.uuid, 1)
                val emit = (count > 1 && dbSensors.isNotEmpty()) && !WorkSpaceUtil.isWorkSpaceSelected()
                // Emits whether more than one lock of the account can take copied fingerprints
                emitter.onNext(emit)
                emitter.onCompleted()
            },
            Emitter.BackpressureMode.BUFFER
        )
    }

    override fun copyAccessToLock(
        bluetoothBean: BluetoothBean,
        imitativeLock: BluetoothBean
    ): Observable<*> {
        return if (canCopyFingerprint(bluetoothBean, imitativeLock)) {
            buildAccessCodeList(bluetoothBean).flatMap {
                // saveAccessCodes appends sensor entries to this same list instance, so the
                // emitted list holds the user codes followed by the sensor codes.
                saveAccessCodes(bluetoothBean, it as ArrayList<AccessCode>)
            }
        } else {
            // Without fingerprint support on both locks, only the user-derived codes are emitted
            // and no sensors are added.
            buildAccessCodeList(bluetoothBean)
        }
    }

    fun canCopyFingerprint(bluetoothBean: BluetoothBean, imitativeLock: BluetoothBean): Boolean {
        return bluetoothBean.isSupportCopyFingerprint && imitativeLock.isSupportCopyFingerprint
    }

    override fun fetchAccessCodes(bluetoothBean: BluetoothBean?): Observable<*> {
        return Observable.create<Boolean>(
            { emitter ->
                val familyBeans = MyLockerDao.getInstance().getAllLocks()
                val members = FamilyUserDao.getInstance().getFamilyUsers(bluetoothBean?.uuid)
                // Needs more than one lock in the local store and at least one family user for
                // this lock's uuid. A null bluetoothBean passes a null uuid to the query.
                val emit =
                    familyBeans != null && members != null && familyBeans.size > 1 && members.isNotEmpty()
                            && !WorkSpaceUtil.isWorkSpaceSelected()
                emitter.onNext(emit)
                emitter.onCompleted()
            },
            Emitter.BackpressureMode.BUFFER
        )
    }

    override fun saveAccessCodes(
        bluetoothBean: BluetoothBean,
        accessCodeList: ArrayList<AccessCode>
    ): Observable<*> {
        // Emits the enlarged list once for each emission of the sensor query and forwards its
        // errors, but never calls onCompleted. The sensor query is subscribed again each time this
        // Observable is subscribed.
        return Observable.create<ArrayList<AccessCode>>({ emitter ->
            sensorRepository.getSensors(bluetoothBean, 1).subscribe({
                accessCodeList.addAll(AccessCodeMapper.mapListSensorToEntity(it, bluetoothBean))
                emitter.onNext(accessCodeList)
            }, {
                emitter.onError(it)
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Builds the request body, suspends on NetworkManager.apiCall and returns its response
     * unchanged.
     */
    override suspend fun uploadFunctionWhitelist(
        request: FunctionWhiteApiRequest
    ): FunctionWhiteApiResponse {
        val requestBody: RequestBody = request.createRequestBody()
        val resp = NetworkManager.apiCall<FunctionWhiteApiResponse> {
            it.getFunctionWhiteList(requestBody)
        }
        return resp
    }

    fun buildAccessCodeList(bluetoothBean: BluetoothBean): Observable<List<AccessCode>> {
        return localRepository.observeAccessCodes(bluetoothBean).flatMap {
            Observable.from(it)
        }.filter {
            it.bluetoothBean.lockPwd.length >= 6
        }.toList()
    }

}
