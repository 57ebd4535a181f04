/*
 * Stand-in for Google reCAPTCHA Enterprise (com.google.android.recaptcha), which is not served
 * here: runs a verification for an action and gives its token.
 */
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {

    Task<String> executeTask(RecaptchaAction action);
}
