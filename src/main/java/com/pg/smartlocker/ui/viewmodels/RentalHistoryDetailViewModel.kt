/*
 * Removes entries of a lock's rental (guest access) history on the server. uiState shows the
 * request; deleteResult fires once the server accepted it.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.RemoveRentalHistoryRequest
import com.pg.smartlocker.data.bean.RemoveRentalHistory
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UiState
import kotlinx.coroutines.launch

/**
 * Private mutable state; screens get read-only LiveData from the getters below, and only this
 * class writes to it.
 */
class RentalHistoryDetailViewModel : ViewModel() {
    private val uiState = MutableLiveData<UiState<Unit>>()
    private val deleteResult = MutableLiveData<Unit>()

    fun getUiState(): LiveData<UiState<Unit>> = uiState

    fun getDeleteResult(): LiveData<Unit> = deleteResult

    /**
     * Loading is set synchronously with setValue, so the caller must be on the main thread. The
     * block launched in viewModelScope runs on the main dispatcher, so its later setValue calls
     * are valid too.
     */
    fun removeRentalHistory(uuid: String, histories: List<RemoveRentalHistory>) {
        uiState.value = UiState.Loading
        viewModelScope.launch {
            val body = RequestBody(data = RequestBody.des3(RemoveRentalHistoryRequest(uuid, histories).jsonString))
            when (val result = NetworkManager.request { removeRentalHistory(body) }) {
                is Result.Success -> {
                    // Success is set first, so an observer reacting to deleteResult already sees
                    // the finished state. A Failure leaves deleteResult untouched and puts the
                    // server code and message in uiState.
                    uiState.value = UiState.Success(Unit)
                    deleteResult.value = Unit
                }
                is Result.Failure -> uiState.value = UiState.Failure(result.code, result.message)
            }
        }
    }
}
