/*
 * Lets the ViewModels await PGNetManager's rx.Observable calls in a coroutine: the first item
 * resumes the call, an error throws, and cancelling the coroutine unsubscribes. awaitSuccess also
 * turns a server answer that is not a success into a ResponseThrowable with its code and message.
 * toDataLiveData hands an Observable's outcome to a screen that reads Data values.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.api.network.BaseResponseBean
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import rx.Subscriber
import rx.subscriptions.CompositeSubscription
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun <T> Observable<T>.awaitFirst(): T = suspendCancellableCoroutine { cont ->
    val subscription = first().subscribe(object : Subscriber<T>() {
        override fun onNext(value: T) {
            if (cont.isActive) cont.resume(value)
        }

        override fun onError(e: Throwable) {
            if (cont.isActive) cont.resumeWithException(e)
        }

        override fun onCompleted() {
            if (cont.isActive) cont.resumeWithException(NoSuchElementException("no answer"))
        }
    })
    cont.invokeOnCancellation { subscription.unsubscribe() }
}

suspend fun <T : BaseResponseBean> Observable<T>.awaitSuccess(): T {
    val response = awaitFirst()
    if (!response.isSucess) {
        throw ResponseThrowable(response.cod ?: "", response.errorInfo ?: response.msg)
    }
    return response
}

/**
 * Runs the Observable for a screen that reads Data values: status 1 at once, then 0 with each
 * item, or -1 with an Error holding the server code (for a ResponseThrowable) and the message.
 * Given subscriptions, the subscription joins them, so its owner (a ViewModel's onCleared) can
 * release an Observable that never ends.
 */
fun <T> Observable<T>.toDataLiveData(subscriptions: CompositeSubscription? = null): MutableLiveData<Data<T>> {
    val data = MediatorLiveData<Data<T>>()
    data.value = Data(1)
    val subscription = subscribe({
        data.postValue(Data(0, it))
    }, {
        data.postValue(Data(-1, error = if (it is ResponseThrowable) Error(it.code, it.message) else Error(it.message)))
    })
    subscriptions?.add(subscription)
    return data
}

/** A server call whose answer counts as true when it reports success and false otherwise. */
fun <T : BaseResponseBean> Observable<T>.toSuccessLiveData(): MutableLiveData<Data<Boolean>> =
    map { it.isSucess }.toDataLiveData()

/** Lets only successful server answers through; any other answer fails as a ResponseThrowable. */
fun <T : BaseResponseBean> Observable<T>.successOnly(): Observable<T> = map {
    if (!it.isSucess) throw ResponseThrowable(it.cod ?: "", it.errorInfo ?: it.msg)
    it
}
