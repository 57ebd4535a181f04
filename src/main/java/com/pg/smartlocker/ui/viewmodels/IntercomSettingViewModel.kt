/*
 * Loads a device's intercom settings from ApiRepo and writes the do-not-disturb flag back. Both
 * calls go through performIOOperation with four lambdas: the request, a step that emits Loading, a
 * handler for the returned Result, and a handler for a code and message. Progress from both
 * operations goes out on queryState, and the settings are published both as the setting flow and
 * as LiveData.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pg.smartlocker.data.api.network.request.UpdateIntercomSettingRequest
import com.pg.smartlocker.data.api.network.response.QueryIntercomSettingResponse
import com.pg.smartlocker.data.bean.IntercomSettingUiBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.repository.ApiRepo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class IntercomSettingViewModel(private val apiRepo: ApiRepo) : BaseViewModel() {

    /**
     * Both the query and the update emit here, so a collector cannot tell from the state alone
     * which call it belongs to. With no replay, states emitted while nothing collects are dropped.
     */
    private val mutableIntercomSettingResult = MutableSharedFlow<UiState<Unit>>()
    val queryState = mutableIntercomSettingResult.asSharedFlow()

    /**
     * Emitted only after a query; an update changes the LiveData but not this flow.
     */
    private val mutableSetting = MutableSharedFlow<IntercomSettingUiBean>()
    val setting = mutableSetting.asSharedFlow()

    private val mutableDoNotDisturbResult = MutableSharedFlow<Result<Unit>>()

    val doNotDisturbResult = mutableDoNotDisturbResult.asSharedFlow()

    /**
     * Keeps the latest bean so that an update can copy it, and new observers receive the current
     * value.
     */
    private val mutableIntercomSettingLiveData = MutableLiveData<IntercomSettingUiBean>()
    val intercomSettingLiveData: LiveData<IntercomSettingUiBean>
        get() = mutableIntercomSettingLiveData

    fun queryIntercomSetting(deviceId: String) {

        performIOOperation({
            apiRepo.queryIntercomSetting(deviceId)
        }, {
            mutableIntercomSettingResult.emit(UiState.Loading)
        }, {
            when (it)  {
                is Result.Failure -> {
                    mutableIntercomSettingResult.emit(UiState.Failure(it.code, it.message))
                }
                is Result.Success -> {
                    mutableIntercomSettingResult.emit(UiState.Success(Unit))
                    it.data.obj.toUiBean().let { bean ->
                        mutableIntercomSettingLiveData.value = bean
                        mutableSetting.emit(bean)
                    }
                }
            }
        }, { code, msg ->
            mutableIntercomSettingResult.emit(
                UiState.Failure(
                    code, msg
                )
            )
        })
    }

    /**
     * Starts from a default bean and sets a flag for each entry whose type matches; other types
     * are skipped, a repeated type keeps its last value, and any value other than ON gives false.
     */
    private fun List<QueryIntercomSettingResponse.DeviceInfo>.toUiBean(): IntercomSettingUiBean {
        return IntercomSettingUiBean().also {
            this.forEach { data ->
                when (data.type){
                    QueryIntercomSettingResponse.Type.SWITCH.value -> {
                        it.switch = data.value == QueryIntercomSettingResponse.Value.ON.value
                    }
                    QueryIntercomSettingResponse.Type.FENCE.value -> {
                        it.fence = data.value == QueryIntercomSettingResponse.Value.ON.value
                    }
                    QueryIntercomSettingResponse.Type.DO_NOT_DISTURB.value -> {
                        it.doNotDisturb = data.value == QueryIntercomSettingResponse.Value.ON.value
                    }
                }
            }
        }
    }

    fun updateDoNotDisturb(deviceId:String,switch:Boolean) {
        performIOOperation({
            apiRepo.updateIntercomSetting(deviceId, UpdateIntercomSettingRequest.Type.DO_NOT_DISTURB,switch)
        }, {
            mutableIntercomSettingResult.emit(UiState.Loading)
        }, {
            when (it)  {
                is Result.Failure -> {
                    mutableIntercomSettingResult.emit(UiState.Failure(it.code, it.message))
                    mutableDoNotDisturbResult.emit(Result.Failure(it.code, it.message))
                }
                is Result.Success -> {
                    mutableIntercomSettingResult.emit(UiState.Success(Unit))
                    // copy keeps switch and fence from the last query; with no earlier query, only
                    // doNotDisturb is set and the other fields keep their defaults.
                    mutableIntercomSettingLiveData.value = mutableIntercomSettingLiveData.value?.copy(doNotDisturb = switch)?:IntercomSettingUiBean(doNotDisturb = switch)
                    mutableDoNotDisturbResult.emit(Result.Success(Unit))
                }
            }
        }, { code, msg ->
            mutableIntercomSettingResult.emit(
                UiState.Failure(
                    code, msg
                )
            )
            // This failure is sent on both flows, as in the Failure branch, so a screen collecting
            // only doNotDisturbResult still learns of it.
            mutableDoNotDisturbResult.emit(Result.Failure(code, msg))
        })
    }
}
