/*
 * Pairing and scan-unlock: writes the owner as an access user into a just-paired lock (BLE command
 * 115, waiting while the lock answers "wait"), and remembers which lock was picked as the current
 * one.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser115CmdReq
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.AccessUser115Cmd
import com.pg.smartlocker.data.config.LockerConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ScanAndConnectViewModel : ViewModel() {

    /**
     * Stores the picked lock as the current one in LockerConfig; a null uuid is passed on as
     * given.
     */
    fun selectUuid(uuid: String?) {
        LockerConfig.setCurrentLockUuid(uuid)
    }

    fun addAccessUser(req: AccessUser115CmdReq): LiveData<Resource<AccessUser115CmdReq>> {
        // The LiveData starts at Loading, then gets Success carrying the same req, or Error
        // holding the thrown cause.
        val result = MutableLiveData<Resource<AccessUser115CmdReq>>(Resource.Loading)
        viewModelScope.launch {
            try {
                sendAccessUserCmd(req)
                result.value = Resource.Success(req)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                result.value = Resource.Error(t)
            }
        }
        return result
    }

    private suspend fun sendAccessUserCmd(req: AccessUser115CmdReq) = suspendCancellableCoroutine<Unit> { cont ->
        val cmd = AccessUser115Cmd()
        // The CmdManager callbacks end in a single resume of the coroutine; the 315 argument is
        // passed through as given.
        CmdManager.getInstance().send(req.bluetoothBean, cmd.getData(req), 315, object : CmdManager.CmdListener {
            override fun onFailure(exception: CmdException?, from: Int) {
                // A null exception gives the code string "null" and a null message, because
                // toString on a null receiver yields "null".
                if (cont.isActive) cont.resumeWithException(ResponseThrowable(exception?.code.toString(), exception?.info))
            }

            override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                // Every answer is parsed into cmd. While it reports wait, the coroutine stays
                // suspended for the next answer, and the isActive check keeps a late answer from
                // resuming a second time.
                if (cmd.isWait || !cont.isActive) return
                if (cmd.isSucess) cont.resume(Unit)
                else cont.resumeWithException(ResponseThrowable(cmd.errorCode.toString(), cmd.errorInfo))
            }
        })
    }
}
