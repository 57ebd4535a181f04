/*
 * Turns each lock operation into an RxJava Observable. Each one builds a command object, sends its
 * encoded frames through the CmdManager singleton and emits that same command object once the
 * lock's reply has been parsed into it. Almost every operation follows one path: create a command,
 * call getData for the frames, send them with a listener, then call receCmd on the reply bytes. It
 * then emits the command and completes when isSucess is true, or emits a ResponseThrowable built
 * from errorCode and errorInfo when it is false, while transport failures pass the CmdException
 * through unchanged. The paged multi-sensor query differs: a coroutine loop suspends on each page
 * and retries failed sends.
 */
package com.pg.smartlocker.data.ble.impl

import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.toHexString
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockPwdBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.UserInfoBean
import com.pg.smartlocker.data.bean.cmd.AccessCodeInfo
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.bean.cmd.SensorDataInfo
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.AbstractSensorCmd
import com.pg.smartlocker.data.ble.cmd.ActivationSensorCmd
import com.pg.smartlocker.data.ble.cmd.DeleteRfInfoCmd
import com.pg.smartlocker.data.ble.cmd.DeleteSensorCmd
import com.pg.smartlocker.data.ble.cmd.DeleteWithUserNoCmd
import com.pg.smartlocker.data.ble.cmd.DownloadSensorCmd
import com.pg.smartlocker.data.ble.cmd.FingerprintCmd
import com.pg.smartlocker.data.ble.cmd.NewSensorWithoutDateCmd
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.data.ble.cmd.QueryMultiSensorCmd
import com.pg.smartlocker.data.ble.cmd.QueryOACUnlockRecordCmd
import com.pg.smartlocker.data.ble.cmd.QuerySensorCmd
import com.pg.smartlocker.data.ble.cmd.QueryUserDetailCmd
import com.pg.smartlocker.data.ble.cmd.RainModeCmd
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd
import com.pg.smartlocker.data.ble.cmd.SetLockModeCmd
import com.pg.smartlocker.data.ble.cmd.SetPeriodicPwdCmd
import com.pg.smartlocker.data.ble.cmd.SetPwdWithUserNoCmd
import com.pg.smartlocker.data.ble.cmd.SetSensorNameCmd
import com.pg.smartlocker.data.ble.cmd.StartSensorCmd
import com.pg.smartlocker.data.ble.cmd.StopSensorCmd
import com.pg.smartlocker.data.ble.cmd.SyncUnlockRecordCmd
import com.pg.smartlocker.data.ble.cmd.UpdateFingerprintCodeCmd
import com.pg.smartlocker.data.ble.cmd.UploadSensorCmd
import com.pg.smartlocker.data.cache.dao.LockerRecordDao
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import com.pg.smartlocker.data.source.RxLog124CmdDataSource
import com.pg.smartlocker.utils.DataUtils
import com.pg.smartlocker.utils.QueryPwdUtil
import com.pg.smartlocker.utils.SensorUtil
import com.pg.smartlocker.utils.StringUtils
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import rx.Emitter
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Keeps no mutable state of its own; each call creates fresh command objects, so concurrent
 * operations only meet in the CmdManager singleton. Every Observable is created with BUFFER
 * backpressure and emits at most one item before completing or failing.
 */
class BluetoothRepositoryImpl(
    private val executor: Executor
) :
    BluetoothRepository {

    /**
     * Type 1 sensors on locks reporting isSupportNewSensorCmd use the date-less new-sensor query.
     * Every other case, including type 1 on a lock without that flag, falls back to the per-type
     * QuerySensorCmd. Both routes pass isBLE as the negation of isCameraMode, so a camera-mode
     * lock gets false. Example: sensorType 2 always takes the per-type query, whatever the lock's
     * flags.
     */
    override fun querySensorByType(
        bluetoothBean: BluetoothBean,
        sensorType: Int
    ): Observable<AbstractSensorCmd> {
        return Observable.create({ emitter ->
            if (sensorType == 1 && bluetoothBean.isSupportNewSensorCmd) {
                queryNewSensorByMode(bluetoothBean, emitter)
            } else {
                queryOldSensorByMode(bluetoothBean, sensorType, emitter)
            }
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Only fixes the transport flag; queryNewSensor builds the command, sends it and completes the
     * emitter.
     */
    private fun queryNewSensorByMode(
        bluetoothBean: BluetoothBean,
        emitter: Emitter<AbstractSensorCmd>
    ) {
        //相机锁查询电子标签都要通过wifi
        queryNewSensor(bluetoothBean, emitter, !bluetoothBean.isCameraMode)
    }

    /**
     * Counterpart of queryNewSensorByMode for the per-type query, forwarding sensorType unchanged.
     */
    private fun queryOldSensorByMode(
        bluetoothBean: BluetoothBean,
        sensorType: Int,
        emitter: Emitter<AbstractSensorCmd>
    ) {
        //相机锁查询电子标签都要通过wifi
        queryOldSensor(bluetoothBean, sensorType, emitter, !bluetoothBean.isCameraMode)
    }

    /**
     * Checks three routes in this order: type 2 on a lock whose supportMoreRfid() is true uses the
     * paged coroutine query; type 1 with isSupportNewSensorCmd uses the new-sensor query; anything
     * else uses the per-type query. Unlike querySensorByType, all three routes keep the default
     * isBLE of false whatever the camera mode. Example: sensorType 2 on a lock without
     * supportMoreRfid() lands in querySensorDefault with type 2.
     */
    override fun queryMultiSensorByType(
        bluetoothBean: BluetoothBean,
        sensorType: Int
    ): Observable<AbstractSensorCmd> {
        return Observable.create({ emitter ->
            if (sensorType == 2 && bluetoothBean.supportMoreRfid()) {
                // The Job returned by queryMultiSensor is not kept here; the emitter is completed
                // from inside the coroutine once paging ends.
                queryMultiSensor(bluetoothBean, emitter)
            } else if (sensorType == 1 && bluetoothBean.isSupportNewSensorCmd) {
                queryNewSensorDefault(bluetoothBean, emitter)
            } else {
                querySensorDefault(bluetoothBean, sensorType, emitter)
            }
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Uses queryLockInfoCmd's default isBle of false; queryLockStatusAuto is the variant that
     * derives the flag from camera mode.
     */
    override fun queryLockStatus(bluetoothBean: BluetoothBean): Observable<Any> {
        return queryLockInfoCmd(bluetoothBean)
    }

    override fun queryLockStatusAuto(bluetoothBean: BluetoothBean): Observable<Any> {
        return queryLockInfoCmd(bluetoothBean, !bluetoothBean.isCameraMode)
    }

    /**
     * Request encoding and reply handling match queryLockInfoCmd, but the frames go through
     * sendParallelCmd, which takes no transport flag.
     */
    override fun parallelQueryLockInfo(bluetoothBean: BluetoothBean): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = QueryLockStatusCmd()
            // The instance that builds the frames is the same one whose receCmd, isSucess,
            // errorCode and errorInfo are read in the listener, so request and reply state live on
            // one object; every method here relies on that pairing.
            val list = cmd.getData(bluetoothBean)
            CmdManager.getInstance().sendParallelCmd(
                bluetoothBean, list,
                22,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        // isSucess is only meaningful after receCmd has parsed the reply; a
                        // rejected reply becomes a ResponseThrowable whose code is errorCode
                        // passed through toString().
                        if (cmd.isSucess) {
                            emitter.onNext(cmd)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    // The from argument is ignored; the subscriber receives the CmdException
                    // exactly as CmdManager reported it.
                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                }
            )
        }, Emitter.BackpressureMode.BUFFER)
    }


    /**
     * Camera locks query with type 3 and all other locks with type 2, and the third argument is
     * always false here. The codes QueryPwdUtil reads are emitted
     * unchanged before completing.
     */
    override fun queryAccessCode(bluetoothBean: BluetoothBean): Observable<Any> {
        return Observable.create({ emitter ->
            val type = if (bluetoothBean.isCameraLock) 3 else 2
            QueryPwdUtil.queryPasswords(bluetoothBean, type, false, object : QueryPwdUtil.QueryPasswordCallback {
                override fun onStart() {}

                override fun onSuccess(list: List<LockPwdBean>) {
                    emitter.onNext(list)
                    emitter.onCompleted()
                }

                override fun onFailure(e: CmdException?, cmd: Int) {
                    emitter.onError(e)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    override fun setUserPwd(
        bluetoothBean: BluetoothBean,
        userInfoBean: UserInfoBean,
        password: String
    ): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = SetPwdWithUserNoCmd()
            // The name sent with the password is firstName, a single space, then lastName. For
            // example, first name Ann and last name Lee are sent as Ann Lee, and userNoInt is the
            // user number.
            val list = cmd.getData(
                bluetoothBean, password,
                userInfoBean.userNoInt, userInfoBean
                    .firstName + " " + userInfoBean.lastName
            )
            CmdManager.getInstance().sendCmd(bluetoothBean, list, 3, object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    cmd.receCmd(data)
                    if (cmd.isSucess) {
                        emitter.onNext(cmd)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    emitter.onError(exception)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * The whole sensorList is encoded into one frame list by UpdateFingerprintCodeCmd; the element
     * type is unchecked here as List<*>, so what the list may hold is settled by that command.
     */
    override fun updateFingerprintCode(
        bluetoothBean: BluetoothBean,
        sensorList: List<*>
    ): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = UpdateFingerprintCodeCmd()
            val bleCmdDataList = cmd.getData(bluetoothBean, sensorList)
            CmdManager.getInstance().sendCmd(
                bluetoothBean, bleCmdDataList,
                308,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(cmd)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                }
            )
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * The mode itself is read from userInfoBean inside SetLockModeCmd; this method only sends the
     * frames and maps the reply with the common pattern.
     */
    override fun setUnlockMode(
        bluetoothBean: BluetoothBean,
        userInfoBean: UserInfoBean
    ): Observable<Any> {
        return Observable.create({ emitter ->
            val setLockModeCmd = SetLockModeCmd()
            val list = setLockModeCmd.getData(bluetoothBean, userInfoBean)
            CmdManager.getInstance().sendCmd(bluetoothBean, list, 79, object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    setLockModeCmd.receCmd(data)
                    if (setLockModeCmd.isSucess) {
                        emitter.onNext(setLockModeCmd)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(ResponseThrowable(setLockModeCmd.errorCode.toString(), setLockModeCmd.errorInfo))
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    emitter.onError(exception)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Sent through sendCmdWithCount with a count of 1 instead of plain sendCmd, and the
     * fingerprint data is encoded whole by UploadSensorCmd.
     */
    override fun uploadSensor(bluetoothBean: BluetoothBean, fingerprint: SensorDataInfo): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = UploadSensorCmd()
            val bleCmdDataList = cmd.getData(bluetoothBean, fingerprint)
            CmdManager.getInstance().sendCmdWithCount(
                bluetoothBean, bleCmdDataList, 1,
                308,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(cmd)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                }
            )
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * sensorId, sequence and sensorCode reach DownloadSensorCmd unchanged; sending and reply
     * handling match uploadSensor apart from 307 in place of 308.
     */
    override fun downloadSensor(
        bluetoothBean: BluetoothBean,
        sensorId: Int,
        sequence: Int,
        sensorCode: String
    ): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = DownloadSensorCmd()
            val bleCmdDataList =
                cmd.getData(bluetoothBean, sensorId, sequence, sensorCode)
            CmdManager.getInstance().sendCmdWithCount(
                bluetoothBean, bleCmdDataList, 1,
                307,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(cmd)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                }
            )
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Derives a fingerprint code from sensorNo, or from a random number, and sends it with the
     * camera-mode transport rule; emits that number, not the command, once the lock takes it.
     */
    override fun fingerprint(bluetoothBean: BluetoothBean, sensorNo: String?): Observable<Any> {
        return Observable.create({ emitter ->
            var number = 0L
            // A numeric sensorNo becomes the fingerprint number, and a null sensorNo falls to 0
            // through the elvis. Anything else gets a random number between 1 and 4294967295, the
            // largest unsigned 32-bit value, so the random case never yields 0.
            if (StringUtils.isNumeric(sensorNo)) {
                number = sensorNo?.toLong() ?: 0
            } else {
                val min = 1L
                val max = 4294967295L
                number = (min..max).random()
            }
            // Only the first 8 hex characters of the encoded number are kept, so which part of the
            // long ends up in the code depends on the length and byte order DataUtils.longToBytes
            // produces.
            val bleCmdSendData = DataUtils.longToBytes(number)
            val fingerprintCode = bleCmdSendData.toHexString().substring(0, 8)
            val cmd = FingerprintCmd()
            //相机锁下发指纹都要通过wifi
            val isBLE = !bluetoothBean.isCameraMode
            val bleCmdDataList = cmd.getData(bluetoothBean, fingerprintCode)
            CmdManager.getInstance().sendCmdWithBle(
                bluetoothBean, bleCmdDataList, 310,
                isBLE, object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(number)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                }
            )
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * accessType 3 selects the periodic command, which additionally carries week. Every other
     * type, and a null accessCodeInfo, goes to the guest command. Inside the first branch
     * accessCodeInfo is known non-null, because the safe-call comparison with 3 can only be true
     * for a non-null value; that is why no safe calls appear there.
     */
    override fun setAccessCode(
        bluetoothBean: BluetoothBean,
        accessCodeInfo: AccessCodeInfo?
    ): Observable<Any> {
        return Observable.create({ emitter ->
            if (accessCodeInfo?.accessType == 3) {
                val cmd = SetPeriodicPwdCmd()
                val bleCmdDataList = cmd.getData(
                    bluetoothBean, accessCodeInfo.pwd, accessCodeInfo.pwdId
                    , accessCodeInfo.week
                    , accessCodeInfo.startTime, accessCodeInfo.endTime, accessCodeInfo.userName
                )
                CmdManager.getInstance().sendCmd(bluetoothBean, bleCmdDataList, 3, object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(cmd)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                })
            } else {
                // When accessCodeInfo is null, every value handed to SetGuestPwdCmd after
                // bluetoothBean is null, and the command still gets sent.
                val cmd = SetGuestPwdCmd()
                val bleCmdDataList = cmd.getData(
                    bluetoothBean,
                    accessCodeInfo?.pwd,
                    accessCodeInfo?.pwdId,
                    accessCodeInfo?.startTime,
                    accessCodeInfo?.endTime,
                    accessCodeInfo?.userName
                )
                CmdManager.getInstance().sendCmd(bluetoothBean, bleCmdDataList, 3, object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(cmd)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                })
            }
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * sensorType goes out as its decimal text, for example 2 becomes "2"; camera-mode locks get
     * isBLE false.
     */
    override fun startSensor(bluetoothBean: BluetoothBean, sensorType: Int, accessUser: AccessUser?): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = StartSensorCmd()
            val bleCmdDataList = if (accessUser != null) cmd.getData(accessUser, sensorType.toString())
            else cmd.getData(bluetoothBean, sensorType.toString())
            val isBLE = !bluetoothBean.isCameraMode
            CmdManager.getInstance().sendCmdWithBle(
                bluetoothBean,
                bleCmdDataList,
                25,
                isBLE,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(cmd)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                }
            )
        }, Emitter.BackpressureMode.BUFFER)
    }


    /**
     * Mirror of startSensor built on StopSensorCmd, with 28 in place of 25 and the same transport
     * rule.
     */
    override fun stopSensor(bluetoothBean: BluetoothBean, sensorType: Int): Observable<Any> {
        return Observable.create({emitter->
            val cmd = StopSensorCmd()
            val bleCmdDataList = cmd.getData(bluetoothBean, sensorType.toString())
            val isBLE = !bluetoothBean.isCameraMode
            CmdManager.getInstance().sendCmdWithBle(bluetoothBean, bleCmdDataList,28,isBLE,object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    cmd.receCmd(data)
                    if (cmd.isSucess) {
                        emitter.onNext(cmd)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    emitter.onError(exception)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Keeps the default isBLE of false whatever the lock mode; setSensorNameAuto is the mode-aware
     * variant.
     */
    override fun setSensorName(
        bluetoothBean: BluetoothBean,
        sensor: SensorBean,
        sensorId: String
    ): Observable<Any> {
        return setSensorNameCmd(bluetoothBean, sensor, sensorId)
    }

    override fun setSensorNameAuto(
        bluetoothBean: BluetoothBean,
        sensor: SensorBean,
        sensorId: String
    ): Observable<Any> {
        //相机锁查询电子标签都要通过wifi
        return setSensorNameCmd(bluetoothBean, sensor, sensorId, !bluetoothBean.isCameraMode)
    }

    /**
     * The when branches are checked in order. A type 2 sensor on a credential-manager lock uses
     * deleteRfInfo even if isSimpleAttendance is also true. Otherwise simple-attendance locks
     * delete by user number, and everything else uses DeleteSensorCmd. None of these routes takes
     * a transport flag.
     */
    override fun deleteSensorAuto(bluetoothBean: BluetoothBean, sensor: SensorBean): Observable<Any> {
        return Observable.create({emitter->
            when {
                sensor.sensorType == 2 && bluetoothBean.isCredentialManager -> {
                    deleteRfInfo(bluetoothBean, sensor, emitter)
                }
                bluetoothBean.isSimpleAttendance -> {
                    deleteSensorWithUserNo(bluetoothBean, sensor, emitter)
                }
                else -> {
                    deleteSensor(bluetoothBean, sensor, emitter)
                }
            }
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * sensorNo is passed through SensorUtil.formatSensorNo before encoding, so the format the lock
     * receives is decided there.
     */
    override fun activationSensor(bluetoothBean: BluetoothBean, sensorNo: String): Observable<Any> {
        return Observable.create({emitter->
            val cmd = ActivationSensorCmd()
            val list = cmd.getData(bluetoothBean, SensorUtil.formatSensorNo(sensorNo))
            CmdManager.getInstance().sendCmd(bluetoothBean, list,309,object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    cmd.receCmd(data)
                    if (cmd.isSucess) {
                        emitter.onNext(cmd)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    emitter.onError(exception)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * action and state reach RainModeCmd as given; the reply is mapped with the common success and
     * error pattern.
     */
    override fun rainMode(bluetoothBean: BluetoothBean, action: Int, state: Int): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = RainModeCmd()
            val list = cmd.getData(bluetoothBean, action, state)
            CmdManager.getInstance().sendCmd(bluetoothBean, list,308,object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    cmd.receCmd(data)
                    if (cmd.isSucess) {
                        emitter.onNext(cmd)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    emitter.onError(exception)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }


    /**
     * QueryOACUnlockRecordCmd receives bluetoothBean both in its constructor and in getData. Its
     * frames go through sendParallelCmdWithCount with a count of 3.
     */
    override fun parallelOacLogs(bluetoothBean: BluetoothBean): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = QueryOACUnlockRecordCmd(bluetoothBean)
            val list = cmd.getData(bluetoothBean)
            CmdManager.getInstance().sendParallelCmdWithCount(
                bluetoothBean, list, 3,
                39,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(cmd)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                }
            )
        }, Emitter.BackpressureMode.BUFFER)

    }

    /**
     * Emits one of two kinds of item: locks with isSupport124Cmd get a Boolean, and other locks
     * get the SyncUnlockRecordCmd itself. startTime and endTime bound only the 124 query; the
     * other path does not read them.
     */
    override fun parallelLogs(
        bluetoothBean: BluetoothBean,
        startTime: Long,
        endTime: Long
    ): Observable<Any> {
        return Observable.create({ emitter ->
            if (bluetoothBean.isSupport124Cmd) {
                // On this path a failure never becomes an Observable error. The first lambda saves
                // the received records through LockerRecordDao and then emits true. The second
                // logs the message and emits false. Both complete the emitter, so subscribers must
                // check the Boolean.
                RxLog124CmdDataSource.queryRecords(bluetoothBean, startTime, endTime)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ records ->
                        LockerRecordDao.getInstance().saveRecords(records);
                        emitter.onNext(true)
                        emitter.onCompleted()
                    }, { e ->
                        LogUtils.logDebug(e?.message)
                        emitter.onNext(false)
                        emitter.onCompleted()
                    })
            } else {
                // Like QueryOACUnlockRecordCmd, this command takes bluetoothBean both at
                // construction and in getData; the reply is mapped with the common pattern.
                val cmd = SyncUnlockRecordCmd(bluetoothBean)
                val list = cmd.getData(bluetoothBean)
                CmdManager.getInstance().sendParallelCmd(bluetoothBean, list, 8, object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            emitter.onNext(cmd)
                            emitter.onCompleted()
                        } else {
                            emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        emitter.onError(exception)
                    }
                })
            }
        }, Emitter.BackpressureMode.BUFFER)
    }


    /**
     * Shared body of queryLockStatus and queryLockStatusAuto. isBle defaults to false, so only the
     * Auto variant can send with true.
     */
    private fun queryLockInfoCmd(bluetoothBean: BluetoothBean, isBle: Boolean = false): Observable<Any> {
        return Observable.create({emitter->
            val bleCmd = QueryLockStatusCmd()
            val list = bleCmd.getData(bluetoothBean)
            CmdManager.getInstance().sendCmdWithBle(bluetoothBean, list,22, isBle, object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    bleCmd.receCmd(data)
                    if (bleCmd.isSucess) {
                        emitter.onNext(bleCmd)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(ResponseThrowable(bleCmd.errorCode.toString(), bleCmd.errorInfo))
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    emitter.onError(exception)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Completes only when QueryLockStatusHelper invokes the callback, and then always emits true.
     * There is no error path here, so if the helper never calls back the Observable never
     * terminates.
     */
    override fun queryLockStatic(bluetoothBean: BluetoothBean): Observable<Any> {
        return  Observable.create({emitter->
            LogUtils.debugCommand("queryLockStatic:start")
            QueryLockStatusHelper.getInstance().queryLockStatic(bluetoothBean,{
                LogUtils.debugCommand("queryLockStatic:onCompleted")
                emitter.onNext(true)
                emitter.onCompleted()
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Per-type query keeping the default isBLE of false; used by queryMultiSensorByType for the
     * fallback case.
     */
    private fun querySensorDefault(
        bluetoothBean: BluetoothBean,
        sensorType: Int,
        emitter: Emitter<AbstractSensorCmd>

    ) {
        queryOldSensor(bluetoothBean, sensorType, emitter)
    }

    /**
     * sensorType goes out as decimal text and the name comes from sensor.sensorName. The id is the
     * separate sensorId argument, not sensor.sensorId.
     */
    private fun setSensorNameCmd(
        bluetoothBean: BluetoothBean,
        sensor: SensorBean,
        sensorId: String,
        isBLE: Boolean = false
    ): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = SetSensorNameCmd()
            val list = cmd.getData(bluetoothBean, sensor.sensorType.toString(), sensorId, sensor.sensorName)
            //相机锁设置电子标签都要通过wifi
            CmdManager.getInstance().sendCmdWithBle(bluetoothBean, list, 307,isBLE,object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    cmd.receCmd(data)
                    if (cmd.isSucess) {
                        emitter.onNext(cmd)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    emitter.onError(exception)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }


    /**
     * Completes the emitter it is given instead of creating its own Observable, so it must be
     * called from inside an Observable.create block. sensorType goes out as decimal text.
     */
    private fun queryOldSensor(
        bluetoothBean: BluetoothBean,
        sensorType: Int,
        emitter: Emitter<AbstractSensorCmd>,
        isBLE: Boolean = false
    ) {
        val cmd = QuerySensorCmd()
        val list = cmd.getData(bluetoothBean, sensorType.toString())
        CmdManager.getInstance().sendCmdWithBle(bluetoothBean, list, 26,isBLE,object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                if (cmd.isSucess) {
                    emitter.onNext(cmd)
                    emitter.onCompleted()
                } else {
                    emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                }
            }

            override fun onFailure(exception: CmdException, from: Int) {
                emitter.onError(exception)
            }
        })
    }

    /**
     * New-sensor query with the default isBLE of false, used by queryMultiSensorByType.
     */
    private fun queryNewSensorDefault(
        bluetoothBean: BluetoothBean,
        emitter: Emitter<AbstractSensorCmd>
    ) {
        queryNewSensor(bluetoothBean, emitter)
    }

    /**
     * NewSensorWithoutDateCmd needs no sensor type. Like queryOldSensor, it completes the caller's
     * emitter rather than returning an Observable.
     */
    private fun queryNewSensor(
        bluetoothBean: BluetoothBean,
        emitter: Emitter<AbstractSensorCmd>,
        isBLE: Boolean = false
    ) {
        val cmd = NewSensorWithoutDateCmd()
        val list = cmd.getData(bluetoothBean)
        CmdManager.getInstance().sendCmdWithBle(bluetoothBean, list, 311,isBLE,object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                if (cmd.isSucess) {
                    emitter.onNext(cmd)
                    emitter.onCompleted()
                } else {
                    emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                }
            }

            override fun onFailure(exception: CmdException, from: Int) {
                emitter.onError(exception)
            }
        })
    }

    /**
     * Pages through the sensor list in a coroutine and reports the combined result once on the
     * emitter. isBLE defaults to false, and the scope defaults to a new MainScope() on every call,
     * so each query runs in its own scope.
     */
    private fun queryMultiSensor(
        bluetoothBean: BluetoothBean,
        emitter: Emitter<AbstractSensorCmd>,
        isBLE: Boolean = false,
        scope: CoroutineScope=MainScope()

    ): Job {
        return scope.launch {
            // firstCmd forces at least one request before any reply has set hasNext, and it stays
            // true until the first page succeeds.
            var firstCmd = true
            // The same command object serves every page: queryMultiSensorOnce resumes with the
            // instance it was given, so the reassignment from temp keeps one command collecting
            // all replies.
            var cmd = QueryMultiSensorCmd()
            // Counts failed sends over the whole paging, not per page, and is never reset after a
            // successful page.
            var times = 0
            val maxTimes = 2
            var failed = false
            withContext(Dispatchers.IO) {
                // Page through the sensors; a failed page is retried after 1 s, the retries are counted over all pages
                while (firstCmd || cmd.hasNext) {
                    // The first request uses getFirstData and later ones use getNextData, both
                    // with the fixed type text "2". A failed first page leaves firstCmd true, so
                    // its retry asks for the first page again.
                    val list = if (firstCmd) {
                        cmd.getFirstData(bluetoothBean, "2")
                    } else {
                        cmd.getNextData(bluetoothBean, "2")
                    }

                    // null means this send failed, either because the lock rejected it or because
                    // the transport reported a failure.
                    val temp = queryMultiSensorOnce(bluetoothBean, isBLE, cmd, list)
                    if (temp != null) {
                        cmd = temp
                        firstCmd = false
                    } else {
                        // Trace with maxTimes 2: the first three failures see times 0, 1 and 2,
                        // each waits 1000 ms and raises times, reaching 3. A fourth failure sees
                        // times 3 and breaks out of the loop.
                        if (times > maxTimes) {
                            failed = true
                            break
                        }
                        delay(1000)
                        times++
                    }
                }
            }
            // Success is reported only when paging ran to the end rather than stopping after too
            // many failed sends.
            if (!failed) {
                // Copies the entries collected across pages into sensorBeanList, so the emitted
                // command also exposes them under that field.
                cmd.sensorBeanList = cmd.multiSensorBeanList
                emitter.onNext(cmd)
                emitter.onCompleted()
            } else {
                // The error carries whatever errorCode and errorInfo the shared command holds when
                // the loop ends.
                emitter.onError(ResponseThrowable("${cmd.errorCode}", cmd.errorInfo))
            }
        }
    }

    /**
     * Turns the listener callback into a suspending call. It resumes with cmd when the reply
     * parses with isSucess true, and with null both when the lock rejects the page and when the
     * transport fails. The isActive checks skip resuming a continuation that was cancelled or
     * already resumed, since a second resume would throw.
     */
    private suspend fun queryMultiSensorOnce(
        bluetoothBean: BluetoothBean,
        isBle: Boolean,
        cmd: QueryMultiSensorCmd,
        list: BleData

    ) =
        suspendCancellableCoroutine<QueryMultiSensorCmd?> {
            CmdManager.getInstance().sendCmdWithBle(bluetoothBean, list, 109,isBle,
                object : CmdManager.CmdListener {
                    override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                        cmd.receCmd(data)
                        if (cmd.isSucess) {
                            if (it.isActive)
                                it.resume(cmd)
                        } else {
                            if (it.isActive)
                                it.resume(null)
                        }
                    }

                    override fun onFailure(exception: CmdException, from: Int) {
                        if (it.isActive)
                            it.resume(null)
                    }

                })
        }


    /**
     * userNo is converted with toInt(), so it must be decimal text; a non-numeric value throws
     * NumberFormatException before anything is sent.
     */
    override fun queryUseDetail(bluetoothBean: BluetoothBean, userNo: String): Observable<Any> {
        return Observable.create({ emitter ->
            val cmd = QueryUserDetailCmd()
            val list = cmd.getData(bluetoothBean, userNo.toInt())
            CmdManager.getInstance().sendCmd(bluetoothBean, list,310,object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    cmd.receCmd(data)
                    if (cmd.isSucess) {
                        emitter.onNext(cmd)
                        emitter.onCompleted()
                    } else {
                        emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    emitter.onError(exception)
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * sensor.sensorId is parsed as an Int and passed both as the user number and as the last
     * argument, alongside sensor.sensorType. For example, sensorId "5" sends 5 in both places.
     */
    private fun deleteSensorWithUserNo(bluetoothBean: BluetoothBean, sensor: SensorBean, emitter: Emitter<Any>) {
        val cmd = DeleteWithUserNoCmd()
        val userNo = sensor.sensorId.toInt()
        val dataList = cmd.getDeleteSensorData(bluetoothBean, userNo, sensor.sensorType, userNo)
        CmdManager.getInstance().sendCmd(bluetoothBean, dataList, 25,object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                if (cmd.isSucess) {
                    emitter.onNext(cmd)
                    emitter.onCompleted()
                } else {
                    emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                }
            }

            override fun onFailure(exception: CmdException, from: Int) {
                emitter.onError(exception)
            }
        })
    }

    /**
     * The type goes out as decimal text and sensor.sensorId as the original string, so no numeric
     * parsing happens on this path.
     */
    private fun deleteSensor(bluetoothBean: BluetoothBean, sensor: SensorBean, emitter: Emitter<Any>) {
        val cmd = DeleteSensorCmd()
        val bleCmdDataList = cmd.getData(bluetoothBean, sensor.sensorType.toString(), sensor.sensorId)
        CmdManager.getInstance().sendCmd(bluetoothBean, bleCmdDataList, 25,object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                if (cmd.isSucess) {
                    emitter.onNext(cmd)
                    emitter.onCompleted()
                } else {
                    emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                }
            }

            override fun onFailure(exception: CmdException, from: Int) {
                emitter.onError(exception)
            }
        })
    }

    /**
     * The single sensor is wrapped in a one-element mutable list because DeleteRfInfoCmd.getData
     * takes a list, and the reply is mapped with the common pattern.
     */
    private fun deleteRfInfo(bluetoothBean: BluetoothBean, sensor: SensorBean, emitter: Emitter<Any>) {
        val cmd = DeleteRfInfoCmd()
        val bleCmdDataList = cmd.getData(bluetoothBean, mutableListOf(sensor))
        CmdManager.getInstance().sendCmd(bluetoothBean, bleCmdDataList, 128,object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                if (cmd.isSucess) {
                    emitter.onNext(cmd)
                    emitter.onCompleted()
                } else {
                    emitter.onError(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
                }
            }

            override fun onFailure(exception: CmdException, from: Int) {
                emitter.onError(exception)
            }
        })
    }
}
