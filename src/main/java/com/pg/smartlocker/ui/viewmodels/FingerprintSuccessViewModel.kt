/*
 * After a fingerprint was enrolled, applies for the code of the next fingerprint for the lock
 * (ApplyingFingerprintCodeUseCase): Data 1 while running, then 0 with the answer or -1 on failure.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.api.network.response.ApplyingFingerprintCodeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.domain.usecases.ApplyingFingerprintCodeUseCase

class FingerprintSuccessViewModel(
    private val applyingFingerprintCodeUseCase: ApplyingFingerprintCodeUseCase
) : ViewModel() {
    fun applyFingerprintCode(bluetoothBean: BluetoothBean): MutableLiveData<Data<ApplyingFingerprintCodeResponse>> {
        val response = MutableLiveData<Data<ApplyingFingerprintCodeResponse>>(Data(1))
        applyingFingerprintCodeUseCase.execute(bluetoothBean.uuid).subscribe(
            { response.postValue(Data(0, it)) },
            {
                response.postValue(
                    Data(-1, error = if (it is ResponseThrowable) Error(it.code, it.message) else Error(it.message))
                )
            }
        )
        return response
    }
}
