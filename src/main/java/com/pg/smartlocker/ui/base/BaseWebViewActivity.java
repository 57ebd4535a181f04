/*
 * Base of the screens that show one web page (help, terms, policies, contact, manuals): the page
 * of getUrl is loaded into a WebView inside the shared toolbar shell, titled with getTitleResId
 * (0 = no title). A progress line runs while the page loads, and back goes back in the page
 * history before it closes the screen.
 */
package com.pg.smartlocker.ui.base;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quarinor.smartlock.pro.R;

public abstract class BaseWebViewActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;

    public abstract String getUrl();

    public int getTitleResId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    public void findViews(View rootView) {
        webView = rootView.findViewById(R.id.base_web_view);
        progressBar = rootView.findViewById(R.id.base_web_view_progress);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void initData(Context context) {
        if (getTitleResId() != 0) {
            setToolbarTitleRes(getTitleResId());
        }
        webView.loadUrl(getUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
