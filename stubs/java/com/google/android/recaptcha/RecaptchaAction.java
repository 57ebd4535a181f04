/*
 * Stand-in for Google reCAPTCHA Enterprise (com.google.android.recaptcha), which is not served
 * here: a named action to verify.
 */
package com.google.android.recaptcha;

public final class RecaptchaAction {

    private final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public static RecaptchaAction custom(String action) {
        return new RecaptchaAction(action);
    }

    public String getAction() {
        return action;
    }
}
