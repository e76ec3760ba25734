/*
 * QRCodeActivity drives these three: auth on create, responseAuthCancel on back and endAuth on
 * destroy.
 */
package com.tencent.ysdk.module.user.impl.wx.qrcode;

public interface IQRCodePresenter {
    void auth();

    void endAuth();

    void responseAuthCancel();
}
