/*
 * Wraps the server calls for TapCom records: listing, deleting, saving, updating and adding them,
 * plus fetching a device's media and a TapCom's details. Each method turns its arguments into a
 * request body with the matching request type's createRequestBody. It then passes a lambda to
 * NetworkManager.callApi, which runs the named endpoint on the service handed to it. The class
 * keeps no state, so the calls are independent and need no fixed order. Results come back typed as
 * Any, so callers must check what they receive.
 */
package com.pg.smartlocker.data.api.source

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.request.DeviceMediumListRequest
import com.pg.smartlocker.data.api.network.request.TapComDataAdditionRequest
import com.pg.smartlocker.data.api.network.request.TapComDataDeleteRequest
import com.pg.smartlocker.data.api.network.request.TapComDataListRequest
import com.pg.smartlocker.data.api.network.request.TapComDataSaveRequest
import com.pg.smartlocker.data.api.network.request.TapComRelationListRequest
import com.pg.smartlocker.data.api.network.request.TapComUpdateRequest
import com.pg.smartlocker.data.bean.AccessProfileInfo
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.domain.bean.tapcom.MediumTapCom

/**
 * TapCom-related network calls. Each request body is built before the call and
 * handed to the matching ApiService endpoint through NetworkManager.
 */
class TapComDataSource {

    suspend fun fetchTapComList(bluetoothBean: BluetoothBean): Any {
        // Only the bean's uuid goes into the request; the rest of the BluetoothBean is not sent.
        val requestBody = TapComDataListRequest.createRequestBody(bluetoothBean.uuid)
        // The body is built outside the lambda, so it is computed once. If building it throws,
        // callApi is never reached.
        return NetworkManager.callApi { it.getTapComList(requestBody) }
    }

    suspend fun deleteTapCom(deviceId: String, crdntlId: Long): Any {
        // Both the device id and the crdntlId are put into the body to pick out the record to
        // delete.
        val requestBody = TapComDataDeleteRequest.createRequestBody(deviceId, crdntlId)
        return NetworkManager.callApi { it.removeTapCom(requestBody) }
    }

    suspend fun saveTapCom(tapComDataSaveRequest: TapComDataSaveRequest): Any {
        // The caller fills in the request object, and its companion factory turns it into the body
        // unchanged.
        val requestBody = TapComDataSaveRequest.createRequestBody(tapComDataSaveRequest)
        return NetworkManager.callApi { it.saveTapCom(requestBody) }
    }

    suspend fun fetchDeviceMediumList(deviceId: String): Any {
        val requestBody = DeviceMediumListRequest.createRequestBody(deviceId)
        return NetworkManager.callApi { it.getDeviceMediumList(requestBody) }
    }

    suspend fun fetchTapComDetails(tapcomToken: String): Any {
        // The token is wrapped in a TapComRelationListRequest body even though the endpoint called
        // is fetchTapComDetails.
        val requestBody = TapComRelationListRequest.createRequestBody(tapcomToken)
        return NetworkManager.callApi { it.getTapComRelationList(requestBody) }
    }

    suspend fun updateTapCom(request: TapComUpdateRequest): Any {
        // Same pattern as the other methods. Update and addition requests both come as ready-made
        // request objects.
        val requestBody = TapComUpdateRequest.createRequestBody(request)
        return NetworkManager.callApi { it.updateTapCom(requestBody) }
    }

    suspend fun addUserTapCom(request: TapComDataAdditionRequest): Any {
        val requestBody = TapComDataAdditionRequest.createRequestBody(request)
        return NetworkManager.callApi { it.addTapComCredential(requestBody) }
    }

    // Not backed by an ApiService endpoint; always returns a failure.
    suspend fun getSubscriptionDevices(deviceIds: List<String>): Any =
        Result.Failure(20015, "getSubscriptionDevices ApiService endpoint not yet ported")

    // Not backed by an ApiService endpoint; always returns a failure.
    suspend fun updateSeamTapCom(mediumTapCom: MediumTapCom, accessProfileInfo: AccessProfileInfo): Any =
        Result.Failure(20015, "updateSeamTapCom not yet ported")
}
