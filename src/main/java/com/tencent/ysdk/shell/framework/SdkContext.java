package com.tencent.ysdk.shell.framework;

import base.log.Logger;
import app.login.LoginManager;
import app.msgbox.ui.MsgBoxManager;
import app.sdk.internal.core.module.ModuleRegistry;
import app.torvatec.data.TorvaTecImpl;
import app.wx.request.WxFirstLoginResponse;
import app.wx.request.WxVerifyCodeRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.request.RequestCallback;
import com.tencent.ysdk.shell.framework.request.RequestDispatcher;

/**
 * The SDK's core: the Activity it was started with, its application context, and the values of
 * the settings.
 */
public class SdkContext {
    private static final SdkContext instance = new SdkContext();

    /** The loginType of a WeChat QR code login. */
    private static final int WX_QR_LOGIN_TYPE = 5;

    /**
     * Volatile so the values set by init are seen from request and callback threads.
     */
    private volatile Activity activity;
    private volatile Context context;

    public static SdkContext getInstance() {
        return instance;
    }

    /**
     * The SDK's start, called by the embedding Activity with itself.
     */
    public void init(Activity activity) {
        this.activity = activity;
        // The Activity is kept for showing views; the application context is used for everything
        // that must outlive it.
        this.context = activity.getApplicationContext();
        // Running init twice registers a new module over the old one of the same name and creates
        // a second message box.
        ModuleRegistry.getInstance().register(new TorvaTecImpl());
        new MsgBoxManager();
    }

    public Activity getActivity() {
        return activity;
    }

    /** The looper the SDK shows its views on; every kind is the main looper. */
    public Looper getLooper(int kind) {
        // kind is ignored.
        return Looper.getMainLooper();
    }

    /**
     * Takes a WeChat login result: for wx_errCode 0 it trades wx_code for a login and, when that
     * succeeds, makes it the current login record; any other result leaves the record as it was.
     */
    public void handleIntent(Intent intent) {
        // A missing wx_errCode reads as -1, so an intent without one is treated as a login that
        // did not finish.
        int errCode = intent.getIntExtra("wx_errCode", -1);
        if (errCode != 0) {
            Logger.info("YSDK_LOGIN_WX", "wx login not done: " + errCode + " " + intent.getStringExtra("wx_errStr"));
            return;
        }
        // handleIntent returns once the request is handed to the dispatcher; the login record
        // changes only in the callback.
        RequestDispatcher.getInstance().dispatch(new WxVerifyCodeRequest("", intent.getStringExtra("wx_code"), WX_QR_LOGIN_TYPE,
                new RequestCallback<WxFirstLoginResponse>() {
                    @Override
                    public void onResponse(WxFirstLoginResponse response) {
                        if (response.ret != 0) {
                            // On failure the flag and the message are logged and nothing else is
                            // done.
                            Logger.error("YSDK_LOGIN_WX", "wx verify code failed: " + response.flag + " " + response.msg);
                            return;
                        }
                        // A fresh record, so fields the reply lacks, such as pay_token, start as
                        // "" instead of carrying over from the last login.
                        UserLoginRet loginRet = new UserLoginRet();
                        loginRet.platform = ePlatform.WX.val();
                        loginRet.open_id = response.openId;
                        loginRet.access_token = response.accessToken;
                        loginRet.refresh_token = response.refreshToken;
                        loginRet.pf = response.pf;
                        loginRet.pf_key = response.pfKey;
                        loginRet.reg_channel = response.regChannel;
                        loginRet.user_type = response.first;
                        // Set only after every field is filled, so a reader never sees a
                        // half-built record.
                        LoginManager.getInstance().setLoginRet(loginRet);
                    }
                }));
    }

    public Context getContext() {
        return context;
    }

    /** Channel. */
    public String getChannel() {
        // Each getter reads the setting on every call. A system property overrides ysdkconf.ini,
        // and the default applies when neither has the key.
        return SdkConfig.get("CHANNEL", "");
    }

    /** Offer id. */
    public String getOfferId() {
        return SdkConfig.get("OFFER_ID", "");
    }

    /** QQ app id, sent as openappid. */
    public String getOpenAppId() {
        return SdkConfig.get("QQ_APP_ID", "");
    }

    /** WX app id. */
    public String getWxAppId() {
        return SdkConfig.get("WX_APP_ID", "");
    }

    /** Debug logging. */
    public boolean isDebug() {
        // YSDK_DEBUG and YSDK_SANDBOX are true only for "true" or "1".
        return SdkConfig.get("YSDK_DEBUG", false);
    }

    /** Pay sandbox. */
    public boolean isSandbox() {
        return SdkConfig.get("YSDK_SANDBOX", false);
    }

    /** The SDK server's address, to which a request adds its path. */
    public String getServerUrl() {
        return SdkConfig.get("YSDK_URL", "");
    }
}
