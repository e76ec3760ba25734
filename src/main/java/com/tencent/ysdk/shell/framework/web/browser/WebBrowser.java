package com.tencent.ysdk.shell.framework.web.browser;

import sdk.core.base.lib.util.display.DisplayUtil;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app browser: a dialog over the Activity holding a WebView. Its size is the width and height
 * in dip it was made with, or the pixel size set on it; 0 fills the screen.
 */
public class WebBrowser extends Dialog {
    public interface Callback {
    }

    private final WebView webView;
    private int width;
    private int height;
    private Callback callback;

    WebBrowser(Activity activity, int widthDip, int heightDip) {
        super(activity);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Dip become pixels once, here: 300 dip at density 2 is 600 px. A value of 0 or below
        // becomes MATCH_PARENT.
        width = widthDip > 0 ? DisplayUtil.dip2px(activity, widthDip) : ViewGroup.LayoutParams.MATCH_PARENT;
        height = heightDip > 0 ? DisplayUtil.dip2px(activity, heightDip) : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * These are taken as pixels with no dip conversion, and they replace the size given at
     * construction.
     */
    public void setPixelSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Loads the url with the params added to its query and shows the browser.
     */
    public void open(String url, HashMap params, HashMap sizes) {
        // Params are appended after any query the url already has, and the builder encodes them. A
        // null key or value is sent as the text "null".
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry param = (Map.Entry) entry;
                builder.appendQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
            }
        }
        webView.loadUrl(builder.build().toString());
        show();
        // The size is applied on every open, so a setPixelSize made before open takes effect here.
        getWindow().setLayout(width, height);
    }
}
