package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;

/**
 * The core's Activity, context and ids under their plain names.
 */
public class SdkContext {
    private static final SdkContext instance = new SdkContext();

    public static SdkContext getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return d.m().getActivity();
    }

    public Context getContext() {
        return d.m().g();
    }

    public String getOpenAppId() {
        return d.m().q();
    }

    public String getChannel() {
        return d.m().h();
    }

    public String getOfferId() {
        return d.m().o();
    }
}
