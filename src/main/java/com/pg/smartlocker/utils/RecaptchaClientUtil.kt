/*
 * Gets a reCAPTCHA token for a named action, creating a RecaptchaTasksClient on first use and
 * reusing it afterwards. executeRecaptcha takes the cached client if one is present. Otherwise
 * initializeRecaptchaClient builds a client and, on success, hands it to sendRecaptcha.
 * sendRecaptcha runs the action and passes the token, or null on failure, to the caller's
 * callback.
 */
package com.pg.smartlocker.utils

import android.app.Activity
import android.app.Application
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.pg.common.util.LogUtils
import com.pg.quarinor.key.KeyManager

object RecaptchaClientUtil {

    // Recaptcha 实例，缓存是为了防止重复初始化
    private var client: RecaptchaTasksClient? = null

    /**
     * 初始化 Recaptcha 客户端
     */
    private fun initializeRecaptchaClient(
        application: Application,
        onSuccess: (RecaptchaTasksClient) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val key = "RECAPTCHA_SITE_KEY_PREFIX" + KeyManager.getInstance().recaptchaKeyMiddle + KeyManager.getInstance().recaptchaKeySuffix
        Recaptcha.getTasksClient(
            application, key
        )
            .addOnSuccessListener {
                // The client is stored only on success, so after a failed initialization the field
                // stays null and the next executeRecaptcha call tries again.
                client = it
                onSuccess(it)
            }
            .addOnFailureListener { e ->
                onFailure(e.message ?: "") // 需要非空处理
            }
    }

    /**
     * 发送 Recaptcha 请求
     */
    private fun sendRecaptcha(
        client: RecaptchaTasksClient,
        activity: Activity,
        action: String,
        onSuccess: (String?) -> Unit
    ) {
        // Listeners bound to the activity are dropped when that activity stops, so the callback
        // may never run if the user leaves first.
        client.executeTask(RecaptchaAction.custom(action))
            .addOnSuccessListener(activity) {
                onSuccess(it)
                LogUtils.i("RecaptchaClient", "recaptcha 成功")
            }
            .addOnFailureListener(activity) { e ->
                UIUtil.showToast(e.message)
                // Failure is reported as a null token after the toast, so callers must treat null
                // as a failed check.
                onSuccess(null)
                LogUtils.i("RecaptchaClient", "recaptcha 失败:${e.message}")
            }
    }

    /**
     * 执行 Recaptcha 验证
     *
     * @param activity Activity 实例，用于绑定监听生命周期及获取 Application
     * @param action Recaptcha 自定义动作名
     * @param onSuccess 验证回调，返回 Recaptcha token，失败时为 null
     */
    fun executeRecaptcha(
        activity: Activity,
        action: String,
        onSuccess: (String?) -> Unit
    ) {
        // 如果已经有实例，直接使用
        client?.also { recaptchaClient ->
            sendRecaptcha(recaptchaClient, activity, action, onSuccess)
            return
        }
        // 否则初始化
        initializeRecaptchaClient(
            activity.application,
            onSuccess = { recaptchaClient ->
                sendRecaptcha(recaptchaClient, activity, action, onSuccess)
            },
            onFailure = { errorMessage ->
                UIUtil.showToast(errorMessage)
                onSuccess(null)
            }
        )
    }
}
