/*
 * Sends a network configuration command to a lock over Bluetooth and turns the callback replies
 * from CmdManager into coroutine results. Each public method creates a fresh
 * ConfiguratorWiFi153Cmd, has buildData pack the request into BleData, sends it, and passes every
 * reply back into that same command object through receCmd. The command's isWait flag marks an
 * intermediate reply. Otherwise isSucess together with a non-null configuratorWiFiResponse means
 * success, and any other outcome becomes a ResponseThrowable built from errorCode and errorInfo.
 * configLte suspends for a single response, while the two Flow methods emit final responses into a
 * channelFlow and close it with the error on failure.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.ConfiguratorWiFi153Cmd
import com.pg.smartlocker.data.event.QueryConfigWiFiResultEvent
import com.pg.smartlocker.data.source.model.ConfiguratorWiFiRequest
import com.pg.smartlocker.data.source.model.ConfiguratorWiFiResponse
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ConfiguratorWiFiDataSource {

    /**
     * Suspends until a reply arrives that is not marked as waiting, then returns the parsed
     * response or throws ResponseThrowable. Intermediate replies leave the coroutine suspended and
     * post no event.
     */
    suspend fun configLte(
        bluetoothBean: BluetoothBean,
        heartbeatTime: Int,
        serverURI: String,
        serverPort: Int
    ): ConfiguratorWiFiResponse {
        val suspendCancellableCoroutine =
            suspendCancellableCoroutine<ConfiguratorWiFiResponse> { continutation ->
                val configuratorWiFiCmd = ConfiguratorWiFi153Cmd()
                // Empty strings are passed for ssidHex and password, so only the heartbeat, server
                // URI and port carry caller values into setData.
                val data = buildData(
                    configuratorWiFiCmd,
                    bluetoothBean,
                    "",
                    "",
                    heartbeatTime,
                    serverURI,
                    serverPort
                )
                CmdManager.getInstance()
                    .sendCmd(
                        bluetoothBean,
                        data,
                        334,
                        true,
                        object : CmdManager.CmdListener {
                            // The error reported here comes from the command's own errorCode and
                            // errorInfo, not from the CmdException argument.
                            override fun onFailure(exception: CmdException?, from: Int) {
                                continutation.resumeWithException(
                                    ResponseThrowable(
                                        configuratorWiFiCmd.errorCode.toString(),
                                        configuratorWiFiCmd.errorInfo
                                    )
                                )
                            }

                            // The reply is handed to receCmd first, and only then are the
                            // command's isWait, isSucess and configuratorWiFiResponse read to
                            // choose the outcome.
                            override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                                configuratorWiFiCmd.receCmd(data)
                                // While isWait is true, nothing is resumed and the continuation
                                // keeps waiting for a later onSuccess call.
                                if (!configuratorWiFiCmd.isWait) {
                                    if (configuratorWiFiCmd.isSucess && configuratorWiFiCmd.configuratorWiFiResponse != null) {
                                        // Resuming a CancellableContinuation a second time throws
                                        // IllegalStateException, so this guard keeps a late reply,
                                        // or a reply after cancellation, from resuming it again.
                                        if (continutation.isActive) {
                                            continutation.resume(configuratorWiFiCmd.configuratorWiFiResponse)
                                        }
                                    } else {
                                        if (continutation.isActive) {
                                            continutation.resumeWithException(
                                                ResponseThrowable(
                                                    configuratorWiFiCmd.errorCode.toString(),
                                                    configuratorWiFiCmd.errorInfo
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        })
            }
        return suspendCancellableCoroutine
    }

    /**
     * Returns a cold Flow, so each collection builds and sends a new command. Each final
     * successful reply is emitted. After a response the flow stays open until a failure closes it
     * or the collector cancels.
     */
    fun configuratorWiFi(
        bluetoothBean: BluetoothBean,
        ssidHex: String,
        password: String,
        heartbeatTime: Int,
        serverURI: String,
        serverPort: Int
    ): Flow<ConfiguratorWiFiResponse> {
        // channelFlow is used so the non-suspending CmdManager callbacks can feed the flow through
        // trySend and close.
        val flow = channelFlow<ConfiguratorWiFiResponse> {
            val configuratorWiFiCmd = ConfiguratorWiFi153Cmd()
            val data = buildData(
                configuratorWiFiCmd,
                bluetoothBean,
                ssidHex,
                password,
                heartbeatTime,
                serverURI,
                serverPort
            )
            CmdManager.getInstance()
                .sendCmd(
                    bluetoothBean,
                    data,
                    334,
                    true,
                    object : CmdManager.CmdListener {
                        override fun onFailure(exception: CmdException?, from: Int) {
                            // If exception is null, exception?.code.toString() yields the string
                            // "null" and the info is null.
                            close(
                                ResponseThrowable(
                                    exception?.code.toString(),
                                    exception?.info
                                )
                            )
                        }

                        override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                            configuratorWiFiCmd.receCmd(data)
                            // An intermediate reply posts QueryConfigWiFiResultEvent on the
                            // default EventBus, but only when the bean's
                            // isSend153CmdQueryNetworkStatus flag is set. Otherwise the reply is
                            // ignored.
                            if (configuratorWiFiCmd.isWait) {
                                if (bluetoothBean.isSend153CmdQueryNetworkStatus) {
                                    EventBus.getDefault()
                                        .post(QueryConfigWiFiResultEvent())
                                }
                            } else {
                                if (configuratorWiFiCmd.isSucess && configuratorWiFiCmd.configuratorWiFiResponse != null) {
                                    // trySend does not suspend, so it can run inside this plain
                                    // callback. When the channel is already closed it returns a
                                    // failed result instead of throwing.
                                    this@channelFlow.trySend(configuratorWiFiCmd.configuratorWiFiResponse)
                                } else {
                                    close(
                                        ResponseThrowable(
                                            configuratorWiFiCmd.errorCode.toString(),
                                            configuratorWiFiCmd.errorInfo
                                        )
                                    )
                                }
                            }
                        }

                    })
            // Keeps the producer block alive until close or collector cancellation. Without it,
            // the block would return and the channel would close before any reply arrived.
            awaitClose()
        }
        return flow
    }


    /**
     * Wraps the strings and port in ConfiguratorWiFiRequest, then reads them back together with
     * countryCode, which the request supplies because it is not a parameter here. isQuery selects
     * queryData or setData. It defaults to false, so only queryWiFiConnectionStatus builds the
     * query form.
     */
    private fun buildData(
        configuratorWiFiCmd: ConfiguratorWiFi153Cmd,
        bluetoothBean: BluetoothBean,
        ssidHex: String,
        password: String,
        heartbeatTime: Int,
        serverURI: String,
        serverPort: Int,
        isQuery: Boolean = false
    ): BleData {
        val for153Cmd =
            ConfiguratorWiFiRequest(ssidHex, password, serverURI, serverPort)
        if (isQuery) {
            return configuratorWiFiCmd.queryData(
                bluetoothBean,
                for153Cmd.ssidHex,
                for153Cmd.password,
                for153Cmd.serverURI,
                for153Cmd.serverPort,
                for153Cmd.countryCode,
                heartbeatTime
            )
        } else {
            return configuratorWiFiCmd.setData(
                bluetoothBean,
                for153Cmd.ssidHex,
                for153Cmd.password,
                for153Cmd.serverURI,
                for153Cmd.serverPort,
                for153Cmd.countryCode,
                heartbeatTime
            )
        }
    }


    /**
     * Follows the same flow as configuratorWiFi, but it sends the query form of the packet and
     * posts no event on intermediate replies.
     */
    fun queryWiFiConnectionStatus(
        bluetoothBean: BluetoothBean,
        ssidHex: String,
        password: String,
        heartbeatTime: Int,
        serverURI: String,
        serverPort: Int
    ): Flow<ConfiguratorWiFiResponse> {
        val flow = channelFlow<ConfiguratorWiFiResponse> {
            val configuratorWiFiCmd = ConfiguratorWiFi153Cmd()
            val data = buildData(
                configuratorWiFiCmd,
                bluetoothBean,
                ssidHex,
                password,
                heartbeatTime,
                serverURI,
                serverPort,
                true
            )
            CmdManager.getInstance()
                .sendCmd(
                    bluetoothBean,
                    data,
                    334,
                    true,
                    object : CmdManager.CmdListener {
                        override fun onFailure(exception: CmdException?, from: Int) {
                            close(
                                ResponseThrowable(
                                    exception?.code.toString(),
                                    exception?.info
                                )
                            )
                        }

                        override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                            configuratorWiFiCmd.receCmd(data)
                            // Intermediate replies are dropped here, and the flow waits for the
                            // next one.
                            if (configuratorWiFiCmd.isWait) {
                            } else {
                                if (configuratorWiFiCmd.isSucess && configuratorWiFiCmd.configuratorWiFiResponse != null) {
                                    this@channelFlow.trySend(configuratorWiFiCmd.configuratorWiFiResponse)
                                } else {
                                    close(
                                        ResponseThrowable(
                                            configuratorWiFiCmd.errorCode.toString(),
                                            configuratorWiFiCmd.errorInfo
                                        )
                                    )
                                }
                            }
                        }

                    })
            awaitClose()
        }
        return flow
    }


}
