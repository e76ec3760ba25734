/*
 * Sets the QR login layout, looked up by name, then creates the presenter and starts auth.
 */
package com.tencent.ysdk.module.user.impl.wx.qrcode;

import base.res.util.ResourceUtil;
import app.wx.qrlogin.WxQRCodePresenter;

import android.app.Activity;
import android.os.Bundle;

/**
 * The WeChat QR code login screen.
 */
public class QRCodeActivity extends Activity {
    private IQRCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId("com_tencent_ysdk_qrcode_login"));
        presenter = WxQRCodePresenter.create(this);
        presenter.auth();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only reports the cancel and does not finish the Activity
        // itself.
        presenter.responseAuthCancel();
    }

    @Override
    protected void onDestroy() {
        // endAuth runs before super.onDestroy, while the Activity is still in place.
        presenter.endAuth();
        super.onDestroy();
    }
}
