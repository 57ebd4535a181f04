/*
 * Downloads a file into dir/fileName over the app's HTTP client (PGNetManager.get with a
 * FileCallBack): progress in whole percent, then the saved file or the failure, on the main thread.
 */
package com.pg.smartlocker.common.download

import com.pg.smartlocker.data.api.network.PGNetManager
import com.zhy.http.okhttp.callback.FileCallBack
import okhttp3.Call
import java.io.File

object DownloadFileManager {

    @JvmStatic
    fun download(
        url: String,
        dir: String,
        fileName: String,
        onProgress: (Int) -> Unit,
        onSuccess: (File) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        PGNetManager.get(url, object : FileCallBack(dir, fileName) {
            override fun inProgress(progress: Float, total: Long, id: Int) = onProgress((progress * 100).toInt())

            override fun onError(call: Call?, e: Exception, id: Int) = onFailure(e)

            override fun onResponse(response: File, id: Int) = onSuccess(response)
        })
    }
}
