/*
 * Loads the access codes of a task and splits the fingerprint codes by whether their sensor data
 * list is empty. Both groups, and flags saying whether each group has codes, are exposed as
 * LiveData fields. loadAccessCodes fills these fields inside its map step and sets status 3 on
 * some codes before the list reaches the LiveData it returns. copyAccessCodes runs the copy use
 * case on its own. Each call returns a new LiveData and passes it Data(1) before the use case
 * runs, then Data(0) with the result or Data(-1) with an Error.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.domain.usecases.AccessCodeListUseCase
import com.pg.smartlocker.domain.usecases.UpdateCopyAccessTaskCase
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AccessCodeResultViewModel(private val accessCodeUseCase: AccessCodeListUseCase, private val updateCopyAccessTaskCase: UpdateCopyAccessTaskCase) : ViewModel() {

    /**
     * These four fields are shared across calls, and every loadAccessCodes overwrites them. Each
     * flag is true when its matching list is non-null and non-empty.
     */
    val fingerprintFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val emptyFingerprintFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val fingerprintList: MutableLiveData<List<AccessCode>?> by lazy { MutableLiveData<List<AccessCode>?>() }
    val emptyFingerprintList: MutableLiveData<List<AccessCode>?> by lazy { MutableLiveData<List<AccessCode>?>() }



    fun loadAccessCodes(taskId: String, imitativeLock: BluetoothBean): MutableLiveData<Data<List<AccessCode>?>> {
        val liveData = MutableLiveData<Data<List<AccessCode>?>>()
        liveData.postValue(Data(1))
        accessCodeUseCase.execute(taskId, imitativeLock)
            .map {
                val emptyCodes = getCodesWithoutSensorData(it)
                val sensorCodes = getCodesWithSensorData(it)
                emptyFingerprintList.postValue(emptyCodes)
                fingerprintList.postValue(sensorCodes)
                val hasEmptyCodes = !emptyCodes.isNullOrEmpty()
                emptyFingerprintFlag.postValue(hasEmptyCodes)
                fingerprintFlag.postValue(!sensorCodes.isNullOrEmpty())
                // Which codes get status 3 depends on emptyFingerprintFlag. When some fingerprint
                // code has no sensor data, a code gets 3 only if it was neither copied nor
                // downloaded; otherwise any code not copied gets 3. For example, a code with
                // isCopySuccess false and isDownloadSuccess true keeps its status in the first
                // case and gets 3 in the second.
                if (it != null)
                    for (code in it) {
                        if (hasEmptyCodes) {
                            if (!code.isCopySuccess && !code.isDownloadSuccess) {
                                code.status = 3
                            }
                        } else {
                            if (!code.isCopySuccess) {
                                code.status = 3
                            }
                        }
                    }
                // The same list is passed on, with its statuses changed in place.
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                liveData.postValue(Data(0, it))
            }, {
                liveData.postValue(Data(-1, error = Error(it.message)))
            })
        return liveData
    }



    /**
     * Unlike loadAccessCodes, no subscribeOn or observeOn is applied here, so the callbacks run on
     * whatever threads the use case's observable uses.
     */
    fun copyAccessCodes(bluetoothBean: BluetoothBean, task: Task, copyAccessList: List<AccessCode>): MutableLiveData<Data<Boolean>> {
        val liveData = MutableLiveData<Data<Boolean>>()
        liveData.postValue(Data(1))
        updateCopyAccessTaskCase.execute(bluetoothBean, task, copyAccessList)
            .subscribe({
                liveData.postValue(Data(0, it))
            }, {
                // A ResponseThrowable keeps its code in the Error; any other throwable gives only
                // its message.
                if (it is ResponseThrowable) {
                    liveData.postValue(Data(-1, error = Error(it.code, it.message)))
                } else {
                    liveData.postValue(Data(-1, error = Error(it.message)))
                }
            })
        return liveData
    }

    /**
     * Keeps fingerprint codes whose sensorBean and sensorDataInfoList are both non-null and whose
     * list is empty. A null input returns null, while an empty input returns an empty list.
     */
    fun getCodesWithoutSensorData(accessList: List<AccessCode>?): List<AccessCode>? {
        accessList ?: return null

        val codes = mutableListOf<AccessCode>()

        for (code in accessList) {
            if (code.isFingerprint)
                code.sensorBean?.apply {
                    sensorDataInfoList?.apply {
                        if (isEmpty()) {
                            codes.add(code)
                        }
                    }
                }
        }

        return codes
    }

    /**
     * Counterpart of getCodesWithoutSensorData that keeps the non-empty lists. A fingerprint code
     * with a null sensorBean or a null list falls into neither result.
     */
    fun getCodesWithSensorData(accessList: List<AccessCode>?): List<AccessCode>? {
        accessList ?: return null

        val codes = mutableListOf<AccessCode>()

        for (code in accessList) {
            if (code.isFingerprint)
                code.sensorBean?.apply {
                    sensorDataInfoList?.apply {
                        if (!isEmpty()) {
                            codes.add(code)
                        }
                    }
                }
        }

        return codes
    }
}
