/*
 * Tests the WeChat QR code login screen against a mock server: fetching the signed scan
 * parameters, a failing reply, trading the auth code for a login, and a failed trade or a cancel.
 * open() starts the screen and waits until the loading image goes away, that is, until the reply
 * was handled. presenter() reaches the screen's private presenter so a test can feed it an auth
 * result.
 */
package app.wx.qrlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.login.LoginManager;

import base.res.util.ResourceUtil;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.wx.qrcode.QRCodeActivity;
import com.tencent.ysdk.shell.framework.SdkTestSupport;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class QRCodeLoginTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<QRCodeActivity> controller;
    private QRCodeActivity screen;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start(server);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void open(String reply) throws Exception {
        // setup runs the screen through resume, which shows loading and starts the scan-code
        // request.
        controller = Robolectric.buildActivity(QRCodeActivity.class).setup();
        screen = controller.get();
        assertEquals(View.VISIBLE, view("com_tencent_ysdk_loadingIm").getVisibility());
        // The server answers once the screen shows loading.
        server.enqueue(new MockResponse().setBody(reply));
        // The default MockWebServer dispatcher holds a request until a response is queued, so
        // queueing after the screen starts still answers it.
        SdkTestSupport.await(() -> view("com_tencent_ysdk_loadingIm").getVisibility() != View.VISIBLE);
    }

    private View view(String name) {
        return screen.findViewById(ResourceUtil.getId(name));
    }

    private WxQRCodePresenter presenter() throws Exception {
        // The presenter field is private, so it is read by reflection.
        Field field = QRCodeActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (WxQRCodePresenter) field.get(screen);
    }

    @Test
    public void screenFetchesSignedParamsAndShowsTheQrCode() throws Exception {
        open("{\"ret\":0,\"appid\":\"wxa\",\"scope\":\"s\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"signature\":\"g\"}");
        assertEquals(View.VISIBLE, view("com_tencent_ysdk_qrCodeIm").getVisibility());
        RecordedRequest request = server.takeRequest();
        // The scope's commas are sent percent-encoded as %2C.
        assertTrue(request.getPath(), request.getPath().startsWith("/auth/wx_scan_code_login?openappid=YOUR_QQ_APP_ID"
                + "&scope=snsapi_userinfo%2Csnsapi_friend%2Csnsapi_message&noncestr="));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void failingReplyShowsNoQrCodeAndKeepsTheScreen() throws Exception {
        open("{\"ret\":1,\"flag\":-3,\"msg\":\"no\"}");
        // On a failing ret the QR image stays hidden and the screen remains open.
        assertEquals(View.INVISIBLE, view("com_tencent_ysdk_qrCodeIm").getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void authResultIsTradedForTheWxLogin() throws Exception {
        open("{\"ret\":0,\"appid\":\"wxa\"}");
        // Takes the scan-code request so that the later takeRequest returns the verify-code one.
        server.takeRequest();
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"atk\":\"AT\",\"atk_expire\":7200,\"first\":1,"
                + "\"openid\":\"O1\",\"rtk\":\"RT\",\"regChannel\":\"rc\",\"pfKey\":\"PK\",\"pf\":\"PF\",\"nick_name\":\"n\"}"));
        presenter().sendAuthResult(0, "WechatAuth_Err_OK", "CODE1");
        // An auth result finishes the screen at once; the login arrives later from the request
        // thread, hence the wait.
        assertTrue(screen.isFinishing());
        SdkTestSupport.await(() -> "O1".equals(LoginManager.getInstance().getLoginRet().open_id));
        UserLoginRet login = LoginManager.getInstance().getLoginRet();
        assertEquals(ePlatform.WX.val(), login.platform);
        // atk, rtk, pf, pfKey and regChannel fill the matching login fields, and first 1 gives
        // user type 1.
        assertEquals("AT|RT|PF|PK|rc|1", String.join("|", login.getAccessToken(), login.refresh_token, login.pf,
                login.pf_key, login.reg_channel, "" + login.getUserType()));
        String path = server.takeRequest().getPath();
        // The auth code goes out as code, with loginType 5 and platform wx.
        assertTrue(path, path.startsWith("/auth/wx_verify_code?channel=00000000&code=CODE1&offerid=YOUR_OFFER_ID"
                + "&loginType=5&platform=wx&client_hope_switch=0&"));
    }

    @Test
    public void failedTradeOrCancelLeavesTheLoginRecord() throws Exception {
        open("{\"ret\":0,\"appid\":\"wxa\"}");
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"flag\":1001,\"msg\":\"bad code\"}"));
        presenter().sendAuthResult(0, "WechatAuth_Err_OK", "CODE2");
        SdkTestSupport.await(() -> ShadowLog.getLogsForTag("YSDK_LOGIN_WX").stream()
                .anyMatch(log -> log.msg.startsWith("wx verify code failed: 1001 bad code")));
        assertEquals(ePlatform.None.val(), LoginManager.getInstance().getLoginRet().platform);

        open("{\"ret\":0,\"appid\":\"wxa\"}");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Three requests in all: the first scan-code fetch, the failed verify, and the second
        // scan-code fetch; the cancel sends none.
        assertEquals(3, server.getRequestCount());
        assertEquals(ePlatform.None.val(), LoginManager.getInstance().getLoginRet().platform);
    }
}
