/*
 * Stand-in for Cloudflare Turnstile, the human check of the sign-up and password screens (the
 * widget its script renders into a page, and the siteverify check a server makes with the token
 * the widget hands over), which can't be reached here. render puts a local check into the
 * container: a sum to answer, with an answer field and a Verify button. A right answer hands the
 * callback a new token; a wrong one reports an error and asks another sum. siteverify takes a
 * token once: it answers the action the token was issued for, or null for a token this check never
 * issued or already took. No site key is checked (there is no Cloudflare account here).
 */
package com.cloudflare.turnstile;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Turnstile {

    public interface Callback {
        void onToken(String token);
    }

    public interface ErrorCallback {
        void onError(String error);
    }

    /** Tokens handed out and not yet taken by siteverify, with the action each was issued for. */
    private static final Map<String, String> ISSUED = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Turnstile() {
    }

    /** Renders a widget for this action into the container (as turnstile.render does) and returns it. */
    public static LinearLayout render(ViewGroup container, String siteKey, String action,
                                      Callback callback, ErrorCallback errorCallback) {
        Context context = container.getContext();
        LinearLayout widget = new LinearLayout(context);
        widget.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(context);
        EditText answer = new EditText(context);
        answer.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button verify = new Button(context);
        verify.setText("Verify");
        int[] sum = new int[1];
        Runnable ask = () -> {
            int first = 1 + RANDOM.nextInt(9), second = 1 + RANDOM.nextInt(9);
            sum[0] = first + second;
            question.setText("Security check: " + first + " + " + second + " = ?");
            answer.setText("");
        };
        ask.run();
        verify.setOnClickListener(v -> {
            if (String.valueOf(sum[0]).equals(answer.getText().toString().trim())) {
                callback.onToken(issue(action));
            } else {
                ask.run();
                errorCallback.onError("wrong answer");
            }
        });
        widget.addView(question);
        widget.addView(answer);
        widget.addView(verify);
        container.addView(widget);
        return widget;
    }

    /** A new token for a check passed for this action (render's Verify, the app's own dialog check). */
    public static String issue(String action) {
        String token = UUID.randomUUID().toString();
        ISSUED.put(token, action == null ? "" : action);
        return token;
    }

    /** The server side check: the action the token was issued for, once; null for any other token. */
    public static String siteverify(String token) {
        return token == null ? null : ISSUED.remove(token);
    }
}
