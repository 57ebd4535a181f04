/*
 * Gives ViewModels two helpers that run a suspend operation in viewModelScope and report the
 * outcome through optional suspend callbacks: loading first, then success with the operation's
 * result, or failure with an integer code and text. performIOOperation moves only the operation onto
 * Dispatchers.IO, while the callbacks stay on the scope's dispatcher, and performOperation runs
 * everything in that scope. onCleared cancels the scope so that pending work stops with the
 * ViewModel.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.ResponseThrowable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base class for implementing ViewModels
 */
abstract class BaseViewModel : ViewModel() {
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }


    /**
     * Unlike performOperation, every callback here has no default and must be passed, using null
     * to skip it.
     */
    open fun <T> performIOOperation(
        operation: suspend () -> T,
        onLoading: (suspend () -> Unit)?,
        onSuccess: (suspend (T) -> Unit)?,
        onFailure: (suspend (Int, String?) -> Unit)?
    ) {
        viewModelScope.launch {
            try {
                onLoading?.invoke()
                val response = withContext(Dispatchers.IO) {
                    operation()
                }
                onSuccess?.invoke(response)
            } catch (t: Throwable) {
                t.printStackTrace()
                // A cancellation is only printed and never reported, a ResponseThrowable passes
                // its code converted with toInt and its description, and any other error maps to
                // 20001 with its message.
                if (t !is CancellationException) {
                    if (t is ResponseThrowable) {
                        onFailure?.invoke(t.code.toInt(), t.errorMsg)
                    } else {
                        onFailure?.invoke(20001, t.message)
                    }
                }
            }

        }
    }

    open fun <T> performOperation(
        operation: suspend () -> T,
        onLoading: (suspend () -> Unit)? = null,
        onSuccess: (suspend (T) -> Unit)? = null,
        onFailure: (suspend (Int, String?) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                onLoading?.invoke()
                val response = operation()
                onSuccess?.invoke(response)
            } catch (t: Throwable) {
                t.printStackTrace()
                if (t !is CancellationException) {
                    if (t is ResponseThrowable) {
                        onFailure?.invoke(t.code.toInt(), t.errorMsg)
                    } else {
                        onFailure?.invoke(20001, t.message)
                    }
                }
            }
        }
    }


}
