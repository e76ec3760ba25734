package app.wx.qrlogin;

import base.log.Logger;
import app.wx.request.WxScanCodeLoginRequest;
import app.wx.request.WxScanCodeResponse;

import android.os.Handler;

import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.framework.request.RequestCallback;
import com.tencent.ysdk.shell.framework.request.RequestDispatcher;

import java.security.SecureRandom;

/**
 * Fetches the signed parameters the WeChat QR auth needs and hands them to a single callback; only
 * the most recent callback receives the result.
 */
public class QRCodeRequester
{
    private QRCodeCallback callback;

    public interface QRCodeCallback
    {
        void onRequestSucceeded(String appId, String scope, String nounce, String timestamp, String signature);

        void onRequestFailed(int ret, String msg);
    }

    public QRCodeRequester(WxQRCodePresenter presenter)
    {
    }

    public void requestQRCode(QRCodeCallback cb)
    {
        // Overwrites any earlier callback, so a second call before the first response arrives
        // routes both responses to the new callback.
        callback = cb;

        String appKey = SdkContext.getInstance().getWxAppId();
        String appId = SdkContext.getInstance().getOpenAppId();
        String strScopes = "snsapi_userinfo,snsapi_friend,snsapi_message";
        // The nonce is a random signed long rendered as decimal, so it may start with a minus
        // sign.
        String nounce = String.valueOf(new SecureRandom().nextLong());
        // Timestamp is in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);


        QRResultListener listener = new QRResultListener();
        WxScanCodeLoginRequest request = new WxScanCodeLoginRequest( appKey, appId, strScopes, nounce, timestamp, listener);

        RequestDispatcher.getInstance().dispatch(request);
    }

    private class QRResultListener implements RequestCallback
    {
        public void onResponse(WxScanCodeResponse header)
        {
            Logger.debug("QRCode", header.toString());

            // Zero in ret is the only success case; every other value goes to onRequestFailed with
            // flag and msg.
            if (header.ret == 0)
            {
                callback.onRequestSucceeded(header.appId, header.scope, header.nonceStr, header.timestamp, header.signature);
            }
            else {
                callback.onRequestFailed(header.flag, header.msg);
            }
        }

        @Override
        public void onResponse(Object o)
        {
            // The request passes back a WxScanCodeResponse, so this cast holds for responses built
            // by WxScanCodeLoginRequest. It is handled on the SDK's UI looper, as the callbacks
            // touch the QR code view.
            new Handler(SdkContext.getInstance().getLooper(0)).post(() -> onResponse((WxScanCodeResponse) o));
        }
    }
}
