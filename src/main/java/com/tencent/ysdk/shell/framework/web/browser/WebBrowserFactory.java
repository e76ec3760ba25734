package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;

/**
 * Callers outside the package go through here, because the WebBrowser constructor is
 * package-private.
 */
public class WebBrowserFactory {
    /**
     * A browser over the activity, width and height in dip (0 fills the screen). The orientation
     * is the caller's view type and does not change the browser.
     */
    public static WebBrowser create(int orientation, Activity activity, int width, int height) {
        return new WebBrowser(activity, width, height);
    }
}
