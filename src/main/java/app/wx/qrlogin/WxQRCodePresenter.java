/*
 * Drives QR-code login with WeChat on a second device. auth shows loading and asks the server,
 * through QRCodeRequester, for signed parameters. On success startWxAuth passes them to the open
 * SDK's diff-device OAuth, whose callbacks show the QR image, switch the tip once it is scanned,
 * and on finish forward the result. The result, or a cancel, becomes an intent handed to
 * SdkContext, is reported, and the activity is finished. reportEvent adds common login fields to
 * every report along the way.
 */
package app.wx.qrlogin;

import base.log.Logger;
import app.sdk.plugin.impl.core.report.LoginReporter;
import app.sdk.plugin.impl.core.report.ReportChannel;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.ysdk.module.user.impl.wx.qrcode.IQRCodePresenter;
import com.tencent.ysdk.shell.framework.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class WxQRCodePresenter implements IQRCodePresenter
{
    private Activity activity;
    private QRCodeRequester requester;
    private IDiffDevOAuth diffDevOAuth;
    private QRCodeView view;

    /**
     * activity must be set before QRCodeView is built, because its constructor calls getActivity
     * to find its views.
     */
    public WxQRCodePresenter(Activity _activity)
    {
        activity = _activity;

        view = new QRCodeView(this);
        requester = new QRCodeRequester(this);
    }

    public static WxQRCodePresenter create(Activity activity)
    {
        return new WxQRCodePresenter(activity);
    }

    private void requestQrParams()
    {
        Logger.debug("QRCode", "QRAuth requestQRCodeParam");

        // The requester posts its result through a Handler on the looper that getLooper(0)
        // returns, so these callbacks run on that looper.
        requester.requestQRCode(new QRCodeRequester.QRCodeCallback() {
            @Override
            public void onRequestSucceeded( String appId, String scope, String nounce, String timestamp, String signature)
            {
                Logger.debug("YSDK_LOGIN_WX", "wx request qr succ");
                startWxAuth(appId, scope, nounce, timestamp, signature);
                // The request event is reported with code 0 only after the OAuth call has been
                // started.
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST", "", 0, "", null, System.currentTimeMillis(), true);
            }

            @Override
            public void onRequestFailed( int errCode, String errMsg)
            {
                Logger.debug("YSDK_LOGIN_WX", "wx request qr fail " + errCode + " , msg " + errMsg);
                // On failure no QR code is ever shown, so only the loading bar is cleared and the
                // activity stays open without a code.
                view.hideLoading();
                Logger.error("QRCode", "ErrCode: " + errCode + " Err:" + errMsg);
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST", "", errCode, errMsg, null, System.currentTimeMillis(), true);
            }
        });

    }

    private void startWxAuth(String appId, String scope, String nounce, String timestamp, String signature)
    {
        Logger.debug("QRCode", "QRAuth requestQRCode");
        Logger.debug("YSDK_LOGIN_WX", "wx auth");
        // The OAuth object is created once and reused, so endAuth can stop the same instance that
        // auth started.
        if (diffDevOAuth == null)
        {
            diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        }
        diffDevOAuth.auth(appId, scope, nounce, timestamp, signature, new OAuthListener() {
            @Override
            //授权过程结束回调 无论是否授权成功
            public void onAuthFinish(final OAuthErrCode errCode, final String authCode)
            {
                Logger.debug("YSDK_LOGIN_WX", "wx auth finish " + errCode.name());
                // This callback fires whether or not authorization succeeded; errCode carries the
                // outcome to sendAuthResult, which also finishes the activity.
                view.hideQrCode();
                sendAuthResult(errCode.getCode(), errCode.name(), authCode);
            }

            @Override
            //获取到二维码成功回调，设置二维码图片
            public void onAuthGotQrcode(final String qrcodeImgPath, final byte[] imgBuf)
            {
                Logger.debug("QRCode", "QRCode Path :" + qrcodeImgPath);
                Logger.debug("QRCode", "QRCode byte length :" + (imgBuf == null ? 0 : imgBuf.length));
                // The image is shown before the loading bar is hidden; a null buffer leaves only
                // the loading bar cleared.
                view.showQrCode(imgBuf);
                view.hideLoading();
            }

            @Override
            //二维码被扫描成功回调
            public void onQrcodeScanned()
            {
                view.showScanTip();
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_SCAN", "", 0, "", null, System.currentTimeMillis(), true);
            }
        });
    }

    public Activity getActivity()
    {
        return activity;
    }

    @Override
    public void auth()
    {
        Logger.debug("QRCode", "QRAuth Start");
        Logger.debug("YSDK_LOGIN_WX", "wx qr auth");

        // Any exception while showing loading or starting the request is reported as a start event
        // with -1000 instead of the usual 0.
        try
        {

            view.showLoading();
            requestQrParams();
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_START", "", 0, "", null, System.currentTimeMillis(), true);
        } catch (Exception e)
        {
            e.printStackTrace();
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_START", "", -1000, "Native Exception", null, System.currentTimeMillis(), true);
        }
    }

    @Override
    public void endAuth()
    {
        Logger.debug("QRCode", "QRAuth Stop");

        // diffDevOAuth is null when no auth reached startWxAuth, in which case there is nothing to
        // stop.
        if (diffDevOAuth != null)
        {
            diffDevOAuth.stopAuth();
            diffDevOAuth.removeAllListeners();
        }
    }

    public void sendAuthResult(int errorCode, String errStr, String code)
    {
        Logger.debug("QRCode", "QRAuth responseAuthResult");
        Logger.debug("YSDK_LOGIN_WX", "wx responseAuthResult " + errorCode + " , errStr : " + errStr);
        try
        {
            // The extras match those built in responseAuthCancel; only the error code, error name
            // and auth code differ.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("wx_callback", "onResp");
            intent.putExtra("wx_errCode", errorCode);
            intent.putExtra("wx_errStr", errStr);
            intent.putExtra("wx_transaction", "YSDKAuthLogin");
            intent.putExtra("wx_code", code);
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_RESULT", code, errorCode, errStr, null, System.currentTimeMillis(), true);
            Logger.debug("YSDK_LOGIN_WX", "wx handleIntent");
            SdkContext.getInstance().handleIntent(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            // finish runs even when building or handling the intent throws, so the QR screen never
            // stays open after a result.
            activity.finish();
        }
    }

    @Override
    public void responseAuthCancel()
    {
        Logger.debug("QRCode", "QRAuth responseAuthCancel");
        try
        {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("wx_callback", "onResp");
            // Cancel is sent as the open SDK's WechatAuth_Err_Cancel code and name with an empty
            // auth code; unlike sendAuthResult, the intent is handled before the result is
            // reported.
            intent.putExtra("wx_errCode", OAuthErrCode.WechatAuth_Err_Cancel.getCode());
            intent.putExtra("wx_errStr", OAuthErrCode.WechatAuth_Err_Cancel.name());
            intent.putExtra("wx_transaction", "YSDKAuthLogin");
            intent.putExtra("wx_code", "");
            SdkContext.getInstance().handleIntent(intent);
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_RESULT", "", OAuthErrCode.WechatAuth_Err_Cancel.getCode(), OAuthErrCode.WechatAuth_Err_Cancel.name(), null, System.currentTimeMillis(), true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            activity.finish();
        }

    }

    protected void reportEvent(String eventName, String code, int errCode, String strRetMsg, Map params, long ts, boolean bBackgroundAllowed)
    {

        if (params == null)
        {
            // A null map is replaced, so callers may pass null, as every call here does; a passed
            // map is changed in place.
            params = new HashMap();
        }
        try
        {
            // The empty-string concatenation stores a null code as the text null instead of
            // failing.
            params.put("ticket", "" + code);
            params.put("channel", SdkContext.getInstance().getChannel());
            params.put("offerid", SdkContext.getInstance().getOfferId());
            params.put("loginPlatform", "wx");
            params.put("loginType", "5");
            params.put("loginErrorCode", String.valueOf(errCode));

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //report event
        LoginReporter.report(eventName, errCode, strRetMsg, params, ts, bBackgroundAllowed);

        // the final scan result is also reported as login success or failure
        if (eventName.equals("YSDK_User_Login_FirstScanLogin_WX_RESULT"))
        {
            // Only the RESULT event also yields an overall outcome: errCode equal to
            // WechatAuth_Err_OK's code reports success, and anything else, a cancel included,
            // reports failure with the same params.
            LoginReporter.report(errCode == OAuthErrCode.WechatAuth_Err_OK.getCode() ?
                            "YSDK_User_Login_Success" : "YSDK_User_Login_Fail",
                    errCode, strRetMsg, params, ts, bBackgroundAllowed, ReportChannel.Click, "");
        }
    }
}
