/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which is not served here: turns a
 * successful response into a result off the main thread, then gets the result or the error on
 * the main thread; inProgress reports download progress to callbacks that want it.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Progress of a download from 0 to 1 of total bytes; callbacks that show it override this. */
    public void inProgress(float progress, long total, int id) {
        // Nothing shows progress by default.
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
