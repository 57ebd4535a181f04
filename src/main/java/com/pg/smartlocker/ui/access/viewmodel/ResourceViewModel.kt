/*
 * Base of the access screens' ViewModels that run one request at a time and report it as
 * Resource values on a LiveData: Loading first, then Success with the result or Error with the
 * throwable. A new request cancels the running one; retry starts the last request again on the
 * same LiveData and cancelRequest stops it.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.bean.Resource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ResourceViewModel : ViewModel() {
    private var job: Job? = null
    private var lastRequest: (() -> Unit)? = null

    protected fun <T> request(
        liveData: MutableLiveData<Resource<T>> = MutableLiveData(),
        block: suspend () -> T
    ): LiveData<Resource<T>> {
        val start = {
            job?.cancel()
            liveData.value = Resource.Loading
            job = viewModelScope.launch {
                try {
                    liveData.value = Resource.Success(withContext(Dispatchers.IO) { block() })
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    liveData.value = Resource.Error(t)
                }
            }
        }
        lastRequest = start
        start()
        return liveData
    }

    fun retry() {
        lastRequest?.invoke()
    }

    fun cancelRequest() {
        job?.cancel()
        job = null
    }
}
