/*
 * How access codes are copied from one lock to another: through the cloud when both locks are
 * reachable remotely, else by a task run with the phone at the locks.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean

object CopyHelper {
    @JvmStatic
    fun canRemoteCopy(original: BluetoothBean?, imitative: BluetoothBean?, codes: List<AccessCode>): Boolean =
        original?.isSupportRemote == true && imitative?.isSupportRemote == true
}
