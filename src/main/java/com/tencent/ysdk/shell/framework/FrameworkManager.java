/*
 * Forwards to SdkContext. Both getters return null until SdkContext.init has run.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;

public class FrameworkManager {
    private static final FrameworkManager instance = new FrameworkManager();

    public static FrameworkManager getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return SdkContext.getInstance().getActivity();
    }

    public Context getApplicationContext() {
        return SdkContext.getInstance().getContext();
    }
}
