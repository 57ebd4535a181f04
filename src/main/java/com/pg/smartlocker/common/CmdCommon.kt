/*
 * Wraps Bluetooth lock commands in callback and coroutine calls. Each entry point calls the
 * supplied factory once to get a Cmd and its encoded BleData, then sends the bytes through the
 * CmdManager singleton. When a reply arrives, the raw bytes are fed back into that same Cmd so its
 * success flag and error fields can be read. The suspend variants resume with either a
 * Result.Success or a Result.Failure and return Any, so callers must check the type. A transport
 * failure becomes a Result.Failure with the exception's code, or 20001 when the exception is null.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.bean.cmd.CmdResponse
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.Cmd
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 发送蓝牙指令请求
 */
suspend fun executeRequest(
    bluetoothBean: BluetoothBean,
    event: Int,
    onlyBle: Boolean = false,
    createCmd: () -> Pair<Cmd, BleData>
): Any =
    suspendCancellableCoroutine { continuation ->

        val successHandler: (Result.Success<Cmd>) -> Unit = { result ->
            if (continuation.isActive) {
                // A reply that reports failure is turned into a Result.Failure here, so callers
                // only see Result.Success when the Cmd marked success; the success value is the
                // Cmd itself, not a CmdResponse.
                if (result.data.isSucess) {
                    continuation.resume(result)
                } else {
                    continuation.resume(Result.Failure(result.data.errorCode, result.data.errorInfo))
                }

            }
        }

        // The isActive check skips resuming after cancellation, because a continuation may be
        // resumed only once.
        val errorHandler: (Result.Failure) -> Unit = { failure ->
            if (continuation.isActive) {
                continuation.resume(failure)
            }
        }

        sendCommand(bluetoothBean, event, onlyBle, createCmd, successHandler, errorHandler)
    }

/**
 * This is the callback form behind executeRequest. It builds the command once, sends it, and
 * reports the parsed Cmd or a Failure; it never checks the Cmd's success flag itself.
 */
fun sendCommand(
    bluetoothBean: BluetoothBean,
    event: Int,
    onlyBle: Boolean, createCmd: () -> Pair<Cmd, BleData>,
    handleSuccess: (Result.Success<Cmd>) -> Unit,
    handleFailure: (Result.Failure) -> Unit
) {

    val cmd = createCmd.invoke()

    val sendCmd = cmd.first
    val byteArray = cmd.second

    CmdManager.getInstance().sendCmd(bluetoothBean, byteArray, event, onlyBle,
        object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                // The reply must be applied to the sent Cmd before handleSuccess runs, so that its
                // result fields reflect this reply.
                sendCmd.receCmd(data)
                handleSuccess(Result.Success(sendCmd))
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                // A null exception still yields a failure, with code 20001 and a null message.
                handleFailure(
                    Result.Failure(
                        exception?.errorCode ?: 20001,
                        exception?.errorMessage
                    )
                )
            }
        })
}

/**
 * 发送指令并等待响应，成功时返回 CmdResponse
 */
suspend fun awaitResponse(
    bluetoothBean: BluetoothBean,
    event: Int,
    onlyBle: Boolean = false, createCmd: () -> Pair<Cmd, BleData>
): Any =
    suspendCancellableCoroutine { continuation ->
        val cmd = createCmd.invoke()
        val sendCmd = cmd.first
        val byteArray = cmd.second
        CmdManager.getInstance().sendCmd(bluetoothBean, byteArray, event, onlyBle,
            object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                    sendCmd.receCmd(data)
                    if (continuation.isActive) {
                        // Unlike executeRequest, success resumes with a CmdResponse built from the
                        // Cmd and the listener's args. Anything thrown while reading the Cmd or
                        // building the response resumes as Failure 20001 with the exception
                        // message, so the coroutine is never left suspended.
                        try {
                            if (sendCmd.isSucess) {
                                continuation.resume(
                                    Result.Success(
                                        CmdResponse.create(
                                            sendCmd,
                                            args
                                        )
                                    )
                                )
                            } else {
                                continuation.resume(
                                    Result.Failure(
                                        sendCmd.errorCode,
                                        sendCmd.errorInfo
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            continuation.resume(Result.Failure(20001, e.message))
                        }
                    }
                }

                override fun onFailure(exception: CmdException?, from: Int) {
                    if (continuation.isActive) {
                        continuation.resume(Result.Failure(exception?.errorCode ?: 20001, exception?.errorMessage))
                    }
                }
            }
        )
    }

/**
 * 与 awaitResponse 相同，但不限定只走蓝牙通道
 */
suspend fun awaitResponseNoBleOnly(
    bluetoothBean: BluetoothBean,
    event: Int,
    createCmd: () -> Pair<Cmd, BleData>
): Any =
    suspendCancellableCoroutine { continuation ->
        val cmd = createCmd.invoke()
        val sendCmd = cmd.first
        val byteArray = cmd.second
        // This follows the same flow as awaitResponse but goes through sendCmdNoBleOnly, so no
        // onlyBle flag is passed.
        CmdManager.getInstance().sendCmdNoBleOnly(bluetoothBean, byteArray, event,
            object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                    sendCmd.receCmd(data)
                    if (continuation.isActive) {
                        try {
                            if (sendCmd.isSucess) {
                                continuation.resume(
                                    Result.Success(
                                        CmdResponse.create(
                                            sendCmd,
                                            args
                                        )
                                    )
                                )
                            } else {
                                continuation.resume(
                                    Result.Failure(
                                        sendCmd.errorCode,
                                        sendCmd.errorInfo
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            continuation.resume(Result.Failure(20001, e.message))
                        }
                    }
                }

                override fun onFailure(exception: CmdException?, from: Int) {
                    if (continuation.isActive) {
                        continuation.resume(Result.Failure(exception?.errorCode ?: 20001, exception?.errorMessage))
                    }
                }
            }
        )
    }

/**
 * This variant uses no Result wrapper. Success receives the parsed Cmd together with the raw reply
 * bytes, and failure receives the exception's code and message directly.
 */
fun sendCommandWithHandlers(
    bluetoothBean: BluetoothBean,
    messageId: Int,
    onlyBle: Boolean = false,
    commandPreparation: () -> Pair<Cmd, BleData>,
    successHandler: (sendCmd: Cmd, byteArray: ByteArray) -> Unit,
    failureHandler: (code: Int, exception: String?) -> Unit
) {
    val cmd = commandPreparation.invoke()
    val sendCmd = cmd.first
    val byteArray = cmd.second

    CmdManager.getInstance().sendCmd(bluetoothBean, byteArray, messageId, onlyBle,
        object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                sendCmd.receCmd(data)
                // The Cmd's success flag is not checked here, so handlers must read it themselves.
                successHandler(sendCmd, data)
            }

            override fun onFailure(exception: CmdException, from: Int) {
                failureHandler(exception.errorCode, exception.errorMessage)
            }
        })
}

/**
 * 先查询锁状态，成功后再发送指令
 */
fun sendCommandAfterLockStatus(
    bluetoothBean: BluetoothBean,
    messageId: Int,
    commandPreparation: () -> Pair<Cmd, BleData>,
    successHandler: (sendCmd: Cmd, byteArray: ByteArray) -> Unit,
    failureHandler: (code: Int, exception: String?) -> Unit
) {
    // The command factory runs only after the status query succeeds, and the send then uses the
    // default onlyBle of false. A failed query means nothing is built or sent, and the query's
    // error goes to failureHandler.
    QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, object : QueryLockStatusHelper.LockStatusCallBack {
        override fun onSuccess() {
            sendCommandWithHandlers(
                bluetoothBean,
                messageId,
                commandPreparation = commandPreparation,
                successHandler = successHandler,
                failureHandler = failureHandler
            )
        }

        override fun onFailure(e: CmdException) {
            failureHandler(e.errorCode, e.errorMessage)
        }
    })
}

/**
 * 发送指令：构造出的同一个 Cmd 解析应答后交给 onResponse（不检查 isSucess），失败交给 onError
 */
fun <T : Cmd> BluetoothBean.sendCmd(
    event: Int,
    createCmd: () -> Pair<T, BleData>,
    onResponse: (cmd: T, data: ByteArray) -> Unit,
    onError: (code: Int, message: String?) -> Unit
) {
    val (cmd, data) = createCmd()
    CmdManager.getInstance().sendCmd(this, data, event, object : CmdManager.CmdListener {
        override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
            cmd.receCmd(data)
            onResponse(cmd, data)
        }

        override fun onFailure(exception: CmdException, from: Int) {
            onError(exception.errorCode, exception.errorMessage)
        }
    })
}

/**
 * 发送指令并挂起到应答：成功为 Result.Success(CmdResponse)，否则为 Result.Failure。By default a
 * reply counts as success when it is this command's own reply with no error code (Cmd.errorCode):
 * the commands that read a value (QueryClientIdCmd) keep what they read and set no success flag,
 * and a refusal comes as the lock's error reply; succeeded may ask more of the reply.
 */
suspend fun <T : Cmd> sendCmd(
    bluetoothBean: BluetoothBean,
    event: Int,
    succeeded: (T) -> Boolean = { it.errorCode == 0 },
    createCmd: () -> Pair<T, BleData>
): Result<CmdResponse<T>> = suspendCancellableCoroutine { continuation ->
    val (cmd, data) = createCmd()
    CmdManager.getInstance().sendCmd(bluetoothBean, data, event, object : CmdManager.CmdListener {
        override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
            cmd.receCmd(data)
            if (!continuation.isActive) return
            if (succeeded(cmd)) {
                continuation.resume(Result.Success(CmdResponse.create(cmd, args)))
            } else {
                continuation.resume(Result.Failure(cmd.errorCode, cmd.errorInfo))
            }
        }

        override fun onFailure(exception: CmdException, from: Int) {
            if (continuation.isActive) {
                continuation.resume(Result.Failure(exception.errorCode, exception.errorMessage))
            }
        }
    })
}
