package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the smtt browser engine's WebView: Android's own WebView, whose navigations are
 * handed to the smtt WebViewClient.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }
}
