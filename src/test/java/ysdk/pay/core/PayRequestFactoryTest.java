/*
 * Checks the H5 pay dialog that PayRequestFactory builds. Each test logs a user in through
 * LoginManager, creates a goods or recharge dialog, and parses the URL its WebView last loaded.
 * Login fields, the chosen platform, the settings and the YSDK_SANDBOX property all end up in that
 * URL's query and host. The WebViewClient's decisions are then driven by hand. App schemes start
 * external activities, while ordinary pages load in place. The success callback URL, the close
 * button and the back key each close the dialog and report a PayRet to the listener.
 */
package ysdk.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.login.LoginManager;

import base.res.util.ResourceUtil;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.SdkTestSupport;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayRequestFactoryTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The listener adds each PayRet here in order, so the navigation test reads results 0, 1 and 2
     * as the success, close and back outcomes.
     */
    private final List<PayRet> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTestSupport.start(server);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // One test turns sandbox mode on, and it must not stay on for the rest of the JVM.
        System.clearProperty("YSDK_SANDBOX");
    }

    private static void login(ePlatform platform) {
        UserLoginRet login = new UserLoginRet();
        login.platform = platform.val();
        // The space in this value shows that the page URL is encoded, since getQueryParameter
        // decodes it back to "open 1".
        login.open_id = "open 1";
        login.pay_token = "pay";
        login.access_token = "acc";
        login.pf = "pf";
        login.pf_key = "pfk";
        LoginManager.getInstance().setLoginRet(login);
    }

    private static WebView webView(PayRequestFactory dialog) {
        // The container is found by its resource name, and the pay WebView is its first child.
        ViewGroup container = dialog.findViewById(ResourceUtil.getId("com_tencent_h5_pay_webview_container"));
        return (WebView) container.getChildAt(0);
    }

    private static Uri page(PayRequestFactory dialog) {
        return Uri.parse(shadowOf(webView(dialog)).getLastLoadedUrl());
    }

    @Test
    public void goodsDialogLoadsThePayPageForTheLogin() {
        login(ePlatform.QQ);
        PayBuyGoodsPara para = new PayBuyGoodsPara();
        para.goodsTokenUrl = "token url&x";
        para.prodcutId = "p1";
        PayRequestFactory dialog = PayRequestFactory.createGoodsDialog(activity, para, results::add);
        dialog.show();
        Uri page = page(dialog);
        assertTrue(page.toString().startsWith("https://pay.qq.com/h5/index.shtml?"));
        assertEquals("goods", page.getQueryParameter("c"));
        assertEquals("qq", page.getQueryParameter("account"));
        assertEquals("open 1", page.getQueryParameter("openid"));
        assertEquals("pay", page.getQueryParameter("openkey"));
        // The "&" and the space stay inside the params value, so the token URL is encoded as a
        // single parameter.
        assertEquals("token url&x", page.getQueryParameter("params"));
        assertEquals("p1", page.getQueryParameter("prodcutId"));
        // These two values come from the SDK settings, the same source SdkCoreTest reads the offer
        // id from.
        assertEquals("YOUR_OFFER_ID", page.getQueryParameter("appid"));
        assertEquals("YOUR_WX_APP_ID", page.getQueryParameter("wxAppid"));
        // Without the YSDK_SANDBOX property, the sandbox flag is "0" and the host is the live one
        // checked above.
        assertEquals("0", page.getQueryParameter("sandbox"));
        assertEquals("pfk", page.getQueryParameter("pfkey"));
        // su is the success URL; loading it later in pageNavigationCloseAndBackTellTheListener is
        // what reports success.
        assertEquals("https://pay.qq.com/YSDK_H5_PAY_SUCCESS_CALLBACK", page.getQueryParameter("su"));
    }

    @Test
    public void rechargeDialogKeepsThePlatformAndUsesTheSandboxHost() {
        System.setProperty("YSDK_SANDBOX", "true");
        login(ePlatform.WX);
        // The URL is read without calling show, so the dialog loads its page when it is created.
        Uri page = page(PayRequestFactory.createRechargeDialog(activity, "z1", "save", results::add));
        assertTrue(page.toString().startsWith("https://sandbox.pay.qq.com/h5/index.shtml?"));
        // With the ePlatform.WX login, c becomes "wechat_game" and openkey carries access_token
        // rather than pay_token.
        assertEquals("wechat_game", page.getQueryParameter("c"));
        assertEquals("acc", page.getQueryParameter("openkey"));
        assertEquals("save", page.getQueryParameter("n"));
        assertEquals("v3", page.getQueryParameter("_version"));
        assertEquals("1", page.getQueryParameter("as"));
        assertEquals("z1", page.getQueryParameter("zoneid"));
        assertEquals("1", page.getQueryParameter("sandbox"));
    }

    @Test
    public void pageNavigationCloseAndBackTellTheListener() {
        login(ePlatform.QQ);
        PayRequestFactory dialog = PayRequestFactory.createRechargeDialog(activity, "z1", "save", results::add);
        dialog.show();
        WebView web = webView(dialog);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The client claims the app-scheme URL and starts it as an external ACTION_VIEW activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://pay?x=1"));
        Intent external = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("weixin://pay?x=1", external.getDataString());
        // An app scheme whose app is not installed leaves the page as it is.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With no app installed for the scheme, the URL is still claimed, and the dialog stays up
        // with no result.
        assertTrue(client.shouldOverrideUrlLoading(web, "mqqapi://pay?x=1"));
        assertTrue(dialog.isShowing());
        // An ordinary pay page returns false, so the WebView loads it itself and the listener
        // hears nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.qq.com/next"));
        assertTrue(results.isEmpty());

        // Loading the success URL closes the dialog and reports flag 0, ret 0 and "pay success".
        assertTrue(client.shouldOverrideUrlLoading(web, "https://pay.qq.com/YSDK_H5_PAY_SUCCESS_CALLBACK"));
        assertFalse(dialog.isShowing());
        assertEquals(0, results.get(0).flag);
        assertEquals(0, results.get(0).ret);
        assertEquals("pay success", results.get(0).msg);

        dialog = PayRequestFactory.createRechargeDialog(activity, "z1", "save", results::add);
        dialog.show();
        // Closing by the button reports flag 4003 with ret 1.
        dialog.findViewById(ResourceUtil.getId("com_tencent_h5_pay_webview_close")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(4003, results.get(1).flag);
        assertEquals(1, results.get(1).ret);

        dialog = PayRequestFactory.createRechargeDialog(activity, "z1", "save", results::add);
        dialog.show();
        ShadowLooper.idleMainLooper();
        web = webView(dialog);
        // Two history entries give the WebView exactly one step it can go back.
        shadowOf(web).pushEntryToHistory("https://pay.qq.com/h5");
        shadowOf(web).pushEntryToHistory("https://pay.qq.com/second");
        KeyEvent backUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back goes back one page inside the WebView, so the dialog stays open and no
        // third result is added.
        dialog.dispatchKeyEvent(backUp);
        assertTrue(dialog.isShowing());
        assertEquals(2, results.size());
        // With no earlier page left, this back closes the dialog; the looper runs before the
        // check, and the result carries the same 4003 flag as the close button.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(backUp);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(4003, results.get(2).flag);
    }
}
