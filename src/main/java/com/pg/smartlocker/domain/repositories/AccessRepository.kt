/*
 * Declares lock access operations: fetching access users and codes, saving codes and copying
 * access between locks return untyped RxJava Observables, and the function whitelist upload is a
 * suspend call.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.api.network.request.FunctionWhiteApiRequest
import com.pg.smartlocker.data.api.network.response.FunctionWhiteApiResponse
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import rx.Observable
import java.util.ArrayList

interface AccessRepository {

    fun fetchAccessUsers(bluetoothBean: BluetoothBean): Observable<*>
    fun copyAccessToLock(bluetoothBean: BluetoothBean, imitativeLock: BluetoothBean): Observable<*>
    fun fetchAccessCodes(bluetoothBean: BluetoothBean?): Observable<*>
    fun saveAccessCodes(bluetoothBean: BluetoothBean, accessCodeList: ArrayList<AccessCode>): Observable<*>
    suspend fun uploadFunctionWhitelist(request: FunctionWhiteApiRequest): FunctionWhiteApiResponse
}
