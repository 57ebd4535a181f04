/*
 * Exposes two create actions to the UI: one sends a device list with home and room names through
 * PostHouseAndRoomUseCase, and the other posts a PostRoomRequest through PostRoomUseCase. Each
 * returns a new MediatorLiveData of Data<PostHomeResponse> that the subscribe callbacks fill, with
 * status 0 and the response on success or -1 and an Error on failure.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.api.network.request.PostRoomRequest
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.domain.usecases.PostHouseAndRoomUseCase
import com.pg.smartlocker.domain.usecases.PostRoomUseCase

class AddRoomViewModel (private val postHouseAndRoomUseCase: PostHouseAndRoomUseCase,
                        private val postRoomUseCase: PostRoomUseCase) : ViewModel() {

    fun createHouseAndRoom(deviceList: List<String>, homeName: String?, roomName: String?): MutableLiveData<Data<PostHomeResponse>>{
        val data = MediatorLiveData<Data<PostHomeResponse>>()
        // This value is posted before subscribing, so observers see status 1 until a callback
        // replaces it, while createRoom posts nothing up front.
        data.postValue(Data(1))
        postHouseAndRoomUseCase.execute(deviceList, homeName, roomName).subscribe({
            data.postValue(Data(0, it))
        }, {
            // A ResponseThrowable keeps its code in the Error, and any other throwable contributes
            // only its message.
            if(it is ResponseThrowable){
                data.postValue(Data(-1, error= Error(it.code, it.message)))
            }else {
                data.postValue(Data(-1, error= Error(it.message)))
            }
        })
        return data
    }

    fun createRoom(postRoomRequest: PostRoomRequest): MutableLiveData<Data<PostHomeResponse>>{
        val data = MediatorLiveData<Data<PostHomeResponse>>()
        postRoomUseCase.execute(postRoomRequest).subscribe({
            data.postValue(Data(0, it))
        }, {
            if(it is ResponseThrowable){
                data.postValue(Data(-1, error= Error(it.code, it.message)))
            }else {
                data.postValue(Data(-1, error= Error(it.message)))
            }
        })
        return data
    }

}
