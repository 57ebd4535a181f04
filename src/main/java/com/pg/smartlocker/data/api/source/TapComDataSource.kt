/*
 * Wraps the server calls for TapCom records: listing, deleting, saving, updating and adding them,
 * plus fetching a device's media and a TapCom's details. Each method turns its arguments into a
 * request body with the matching request type's createRequestBody. It then passes a lambda to
 * NetworkManager.callApi, which runs the named endpoint on the service handed to it. The class
 * keeps no state, so the calls are independent and need no fixed order. Each returns a Result.
 */
package com.pg.smartlocker.data.api.source

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.BaseResponse
import com.pg.smartlocker.data.api.network.response.DeviceMediumListApiResponse
import com.pg.smartlocker.data.api.network.response.TapComListApiResponse
import com.pg.smartlocker.data.api.network.response.TapComRelationListResponse
import com.pg.smartlocker.data.api.network.response.TapComSaveApiResponse
import com.pg.smartlocker.data.api.network.response.UserTapComAdditionApiResponse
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
import com.pg.smartlocker.ui.viewmodels.awaitFirst

/**
 * TapCom-related network calls. Each request body is built before the call and
 * handed to the matching ApiService endpoint through NetworkManager.
 */
class TapComDataSource {

    suspend fun fetchTapComList(bluetoothBean: BluetoothBean): Result<TapComListApiResponse> {
        // Only the bean's uuid goes into the request; the rest of the BluetoothBean is not sent.
        val requestBody = TapComDataListRequest.createRequestBody(bluetoothBean.uuid)
        // The body is built outside the lambda, so it is computed once. If building it throws,
        // callApi is never reached.
        return NetworkManager.callApi { it.getTapComList(requestBody) }
    }

    suspend fun deleteTapCom(deviceId: String, crdntlId: Long): Result<BaseResponse> {
        // Both the device id and the crdntlId are put into the body to pick out the record to
        // delete.
        val requestBody = TapComDataDeleteRequest.createRequestBody(deviceId, crdntlId)
        return NetworkManager.callApi { it.removeTapCom(requestBody) }
    }

    suspend fun saveTapCom(tapComDataSaveRequest: TapComDataSaveRequest): Result<TapComSaveApiResponse> {
        // The caller fills in the request object, and its companion factory turns it into the body
        // unchanged.
        val requestBody = TapComDataSaveRequest.createRequestBody(tapComDataSaveRequest)
        return NetworkManager.callApi { it.saveTapCom(requestBody) }
    }

    suspend fun fetchDeviceMediumList(deviceId: String): Result<DeviceMediumListApiResponse> {
        val requestBody = DeviceMediumListRequest.createRequestBody(deviceId)
        return NetworkManager.callApi { it.getDeviceMediumList(requestBody) }
    }

    suspend fun fetchTapComDetails(tapcomToken: String): Result<TapComRelationListResponse> {
        // The token is wrapped in a TapComRelationListRequest body even though the endpoint called
        // is fetchTapComDetails.
        val requestBody = TapComRelationListRequest.createRequestBody(tapcomToken)
        return NetworkManager.callApi { it.getTapComRelationList(requestBody) }
    }

    suspend fun updateTapCom(request: TapComUpdateRequest): Result<BaseResponse> {
        // Same pattern as the other methods. Update and addition requests both come as ready-made
        // request objects.
        val requestBody = TapComUpdateRequest.createRequestBody(request)
        return NetworkManager.callApi { it.updateTapCom(requestBody) }
    }

    suspend fun addUserTapCom(request: TapComDataAdditionRequest): Result<UserTapComAdditionApiResponse> {
        val requestBody = TapComDataAdditionRequest.createRequestBody(request)
        return NetworkManager.callApi { it.addTapComCredential(requestBody) }
    }

    /** The ids among deviceIds that have an intercom subscription (PGNetManager.getSubscriptionDevices). */
    suspend fun getSubscriptionDevices(deviceIds: List<String>): Result<List<String>> = try {
        val response = PGNetManager.getInstance().getSubscriptionDevices(deviceIds).awaitFirst()
        if (response.isSuccess()) Result.Success(response.devices.orEmpty())
        else Result.Failure(response.code, response.message)
    } catch (e: Exception) {
        Result.Failure(NetworkManager.NETWORK_ERROR, e.message)
    }

    // Not backed by an ApiService endpoint; always returns a failure.
    suspend fun updateSeamTapCom(mediumTapCom: MediumTapCom, accessProfileInfo: AccessProfileInfo): Any =
        Result.Failure(20015, "updateSeamTapCom not yet ported")
}
