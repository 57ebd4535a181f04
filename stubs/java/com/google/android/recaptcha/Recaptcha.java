/*
 * Stand-in for Google reCAPTCHA Enterprise (com.google.android.recaptcha), which is not served
 * here. A verification service is not rebuilt: this stand-in always refuses, so no client is ever
 * made and every check fails through the caller's failure path.
 */
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {

    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        return Tasks.forException(new IllegalStateException("reCAPTCHA is not available"));
    }
}
