/*
 * Checks whether an account is on a function whitelist by uploading a request through
 * AccessRepository. The base class's performOperation runs the request. Its callbacks report
 * progress as UiState on a shared flow, and they post the boolean whitelist result and any error
 * to LiveData.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData

import com.pg.smartlocker.data.api.network.request.FunctionWhiteApiRequest
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.domain.repositories.AccessRepository

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class FunctionWhiteViewModel(
    private val accessRepository: AccessRepository,
) : BaseViewModel() {

    /**
     * This uses the default MutableSharedFlow, so there is no replay and no buffer. Any loading,
     * success or failure state emitted while nothing is collecting is dropped, and later
     * collectors never see it.
     */
    private val uiStateFlow = MutableSharedFlow<UiState<Unit>>()

    val sharedUiState: SharedFlow<UiState<Unit>> = uiStateFlow.asSharedFlow()





    private val whiteListLiveData =  MutableLiveData<Boolean>()

    private val errorLiveData = MutableLiveData<ErrorInfo>()



    fun getFunctionWhiteList(functionWhiteApiRequest: FunctionWhiteApiRequest) {
        performOperation(
            operation = {
                accessRepository.uploadFunctionWhitelist(functionWhiteApiRequest)
            },
            onLoading = {
                uiStateFlow.emit(UiState.Loading)
            },
            onSuccess = { response ->
                uiStateFlow.emit(UiState.Success(Unit))
                response.inWhiteList().let { data ->
                    whiteListLiveData.postValue(data)
                }
            },
            onFailure = { code, message ->
                val errorInfo = ErrorInfo(code, message)
                uiStateFlow.emit(UiState.Failure(code, message))
                errorLiveData.postValue(errorInfo)
            }
        )
    }

    fun getWhiteListLiveData(): MutableLiveData<Boolean> {
        return whiteListLiveData
    }

    /**
     * Builds the request body from the account string, then runs the same flow as
     * getFunctionWhiteList.
     */
    fun getFunctionWhiteListByAccount(account: String) {
        getFunctionWhiteList(FunctionWhiteApiRequest.createUserTapComRequestBody(account))
    }


}
