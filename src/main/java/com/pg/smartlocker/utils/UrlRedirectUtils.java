/*
 * Resolves short links by following their redirects (run off the main thread).
 */
package com.pg.smartlocker.utils;

import android.net.Uri;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UrlRedirectUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().followRedirects(true).build();

    /** The address the link finally leads to; null when it cannot be reached. */
    public static String getFinalOriginalUrl(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).head().build()).execute()) {
            return response.request().url().toString();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The "vk" parameter of the address a short link leads to. */
    public static String extractVkFromShortUrl(String url) {
        String finalUrl = getFinalOriginalUrl(url);
        return finalUrl == null ? null : Uri.parse(finalUrl).getQueryParameter("vk");
    }
}
