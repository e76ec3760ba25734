/*
 * Dialog that shows the H5 pay page in a WebView, with a query built from login state, SDK
 * settings and goods or recharge values. The static factories fill one map in stages, common then
 * goods or recharge, encode it and construct the dialog. The WebViewClient hands app schemes to
 * other apps and treats the success URL as a paid result. The back key at the start of history and
 * the close button report failure, and any dismissal destroys the WebView.
 */
package ysdk.pay.core;

import ysdk.base.log.SdkLog;
import base.res.util.ResourceUtil;
import app.login.LoginManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.SdkContext;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PayRequestFactory extends Dialog {
    /**
     * Same listener as the constructor's parameter, kept as a field so the WebViewClient can
     * notify success.
     */
    private PayListener payListener;

    /**
     * Field initializers run before the constructor body, so this client already exists when
     * setWebViewClient is called.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            SdkLog.debug("YSDK.H5PayDialog", "shouldOverrideUrlLoading url= " + url);
            // These schemes are handed to an external app through ACTION_VIEW. Returning true
            // keeps the WebView from loading them itself, also when no app takes them.
            if (url != null && (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://"))) {
                Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(openIntent);
                } catch (ActivityNotFoundException e) {
                    SdkLog.debug("YSDK.H5PayDialog", "no app for url= " + url);
                }
                return true;
            } else if (url != null && url.equals("https://pay.qq.com/YSDK_H5_PAY_SUCCESS_CALLBACK")) {
                SdkLog.debug("YSDK.H5PayDialog", "shouldOverrideUrlLoading pay success");
                // Dismissing first triggers the dismiss listener, which destroys the WebView
                // before the listener is notified.
                PayRequestFactory.this.dismiss();
                if (payListener != null) {
                    SdkLog.debug("YSDK.H5PayDialog", "notify pay result");
                    PayRet ret = new PayRet();
                    ret.flag = 0;
                    ret.ret = 0;
                    ret.msg = "pay success";
                    ret.payState = 0;
                    payListener.OnPayNotify(ret);
                }
                return true;
            }

            // false lets the WebView load every other URL itself.
            return false;
        }
    };

    public static PayRequestFactory createGoodsDialog(Context context, PayBuyGoodsPara para, PayListener listener) {
        Map params = new HashMap();
        // Common params go first so the later stage can override them; for example "c" set to
        // "game" for QQ becomes "goods".
        params = buildCommonParams(params);
        params = buildGoodsParams(params, para.goodsTokenUrl,para.zoneId, para.saveValue, para.prodcutId);

        String query = encodeParams(params);
        PayRequestFactory dlg = new PayRequestFactory(context, query, listener);

        return dlg;
    }

    public static PayRequestFactory createRechargeDialog(Context context, String zoneid, String accountType, PayListener listener) {
        Map params = new HashMap();
        params = buildCommonParams(params);
        // Recharge does not set "c", so it keeps the platform value from the common stage, or
        // stays absent on other platforms.
        params = buildRechargeParams(params, zoneid, accountType);

        String query = encodeParams(params);
        SdkLog.debug("YSDK.H5PayDialog", "buildRechargeH5PayDialog");
        PayRequestFactory dlg = new PayRequestFactory(context, query, listener);

        return dlg;
    }

    /**
     * Only the QQ and WX platforms get c, account, session fields, openid and openkey; any other
     * platform sends only the shared fields. openkey is the pay token for QQ and the access token
     * for WX.
     */
    private static Map buildCommonParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }
        params.put("m", "buy");

        //openid,openkey 等动态传入
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
        String openidKey = "";
        if (loginRet.platform == ePlatform.QQ.val()) {
            params.put("c", "game");
            params.put("account", "qq");
            params.put("sessionid", "openid");
            params.put("sessiontype", "kp_actoken");
            params.put("openid", loginRet.open_id);
            openidKey = loginRet.getPayToken();
            params.put("openkey", openidKey);
        } else if (loginRet.platform == ePlatform.WX.val()) {
            params.put("c","wechat_game");
            params.put("account", "wechat");
            params.put("sessionid", "hy_gameid");
            params.put("sessiontype","wc_actoken");
            params.put("openid", loginRet.open_id);
            openidKey = loginRet.getAccessToken();
            params.put("openkey", openidKey);
        }
        // The same WeChat app id is sent under both keys.
        params.put("wxAppid", SdkContext.getInstance().getWxAppId());
        params.put("wxAppid2", SdkContext.getInstance().getWxAppId());

        boolean isSandbox = SdkContext.getInstance().isSandbox();
        params.put("sandbox", isSandbox?"1": "0");
        params.put("appid", SdkContext.getInstance().getOfferId());
        params.put("pf", loginRet.pf);
        params.put("pfkey", loginRet.pf_key);
        // url the h5 page loads after a successful payment
        params.put("su", "https://pay.qq.com/YSDK_H5_PAY_SUCCESS_CALLBACK");
        return params;
    }

    private static Map buildGoodsParams(Map params, String goodsTokenUrl, String zoneId, String saveValue, String prodcutId) {
        // The common map from createGoodsDialog always holds "m", so it is kept here and only a
        // null or empty map is replaced.
        if (params == null || params.isEmpty()) {
            params = new HashMap();
        }
        params.put("params", goodsTokenUrl);
        params.put("c", "goods");
        params.put("prodcutId", prodcutId);
        SdkLog.debug("YSDK_PAY", "productId= " + prodcutId);

        return params;
    }

    private static Map buildRechargeParams(Map params, String zoneid, String accountType) {
        if (params == null) {
            params = new HashMap();
        }
        params.put("n", accountType);
        params.put("_version", "v3");
        params.put("as", "1");
        params.put("zoneid", zoneid);
        return params;
    }

    /**
     * Only values are URL-encoded as UTF-8; keys go in raw, pair order follows HashMap iteration,
     * and a trailing "&" remains. Example: {m=buy, as=1} gives "m=buy&as=1&" or "as=1&m=buy&". A
     * null value is sent empty.
     */
    private static String encodeParams(Map params) {
        // An empty result leaves the page URL ending in a bare "?".
        if (params == null || params.isEmpty()) {
            return "";
        }

        StringBuilder url = new StringBuilder();
        // Any exception, such as a non-String value failing the cast, stops the loop and returns
        // only the pairs appended so far.
        try {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = (String) params.get(key);
                String valueEncode = URLEncoder.encode(value == null ? "" : value, Charset.forName ("UTF-8").name());
                url.append(key).append("=").append(valueEncode).append("&");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String urlStr = url.toString();
        SdkLog.debug("YSDK.H5PayDialog", "generatePayParams keys= " + params.keySet());
        return urlStr;
    }

    public PayRequestFactory(Context context, String query, final PayListener listener) {
        super(context);
        // An owner activity is set only when the context is an Activity; other contexts still
        // build the dialog.
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }
        // Window features must be requested before setContentView, which comes later in this
        // constructor.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payListener = listener;

        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        // The sandbox flag, also sent as "sandbox", switches the page host; the query is the same
        // for both.
        String baseUrl = "https://pay.qq.com/h5/index.shtml?";
        boolean isSandbox = SdkContext.getInstance().isSandbox();
        if(isSandbox) {
            baseUrl = "https://sandbox.pay.qq.com/h5/index.shtml?";
        }
        String url = baseUrl + query;
        // Only the base URL is logged, so the query with openid and openkey stays out of the log.
        SdkLog.debug("YSDK.H5PayDialog", "url= " + baseUrl);
        webView.loadUrl(url);
        // The WebView is destroyed on every dismissal, so a dismissed dialog cannot be shown again
        // with a working page.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.destroy();
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                SdkLog.debug("YSDK.H5PayDialog", "keyCode= " + keyCode +  " , action= " + event.getAction() +
                        " , canGoBack= " + webView.canGoBack());
                // Acts only on the key-up of back; when the page has history, it goes back a page
                // and consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        SdkLog.debug("YSDK.H5PayDialog", "can go back");
                        webView.goBack();
                        return true;
                    } else {
                        // At the start of history it reports failure and returns false, so the
                        // dialog's own back handling, cancelable here, closes it.
                        if (listener != null) {
                            PayRet ret = new PayRet();
                            ret.ret = 1;
                            ret.flag = 4003;
                            ret.msg = "pay error";
                            listener.OnPayNotify(ret);
                        }
                    }
                }
                return false;
            }
        });


        // Inflated with the SDK context rather than the dialog's context; setContentView must run
        // before the findViewById calls below.
        LayoutInflater li = LayoutInflater.from(SdkContext.getInstance().getContext());
        setContentView(li.inflate(ResourceUtil.getLayout("com_tencent_ysdk_h5_pay_dialog"), null));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The layout must contain this container, or addView fails on a null FrameLayout.
        FrameLayout fl = findViewById(ResourceUtil.getId("com_tencent_h5_pay_webview_container"));
        fl.addView(webView, params);

        findViewById(ResourceUtil.getId("com_tencent_h5_pay_webview_close")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button reports the same failure values as back, then dismisses.
                if (listener != null) {
                    PayRet ret = new PayRet();
                    ret.ret = 1;
                    ret.flag = 4003;
                    ret.msg = "pay error";
                    listener.OnPayNotify(ret);
                }
                PayRequestFactory.this.dismiss();
            }
        });

        configureWindow();
    }

    /**
     * Full-width, full-height window anchored at the bottom. Canceling by touching outside
     * dismisses without any PayListener call.
     */
    void configureWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            w.setAttributes(lp);
            w.setGravity(Gravity.BOTTOM);
        }
    }
}
