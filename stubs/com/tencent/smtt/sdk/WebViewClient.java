package com.tencent.smtt.sdk;

/**
 * Stand-in for the smtt browser engine's WebViewClient: asked for each navigation of the page;
 * false lets the WebView load it.
 */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
