/*
 * Sends a scan-code login request through RequestDispatcher to a local MockWebServer and checks
 * how the reply reaches the callback. Before each test, SdkTestSupport.start points YSDK_URL at
 * the server and initialises SdkContext. The send method dispatches the request, then runs the
 * main looper until the callback has stored a response in reply. The tests cover a successful
 * reply, a non-zero ret, the -1 error fallback, and where settings are looked up.
 */
package com.tencent.ysdk.shell.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.wx.request.WxScanCodeResponse;
import app.wx.request.WxScanCodeLoginRequest;

import base.util.UrlUtil;

import com.tencent.ysdk.shell.framework.SdkConfig;
import com.tencent.ysdk.shell.framework.request.RequestCallback;
import com.tencent.ysdk.shell.framework.request.RequestDispatcher;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The callback sets this and the test thread reads it. Null means no reply has arrived yet,
     * which is the condition that send waits on.
     */
    private final AtomicReference<WxScanCodeResponse> reply = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start(server);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // start sets this system property, and it would otherwise stay set for any test run later
        // in the same JVM.
        System.clearProperty("YSDK_URL");
    }

    private WxScanCodeResponse send() throws Exception {
        RequestDispatcher.getInstance().dispatch(new WxScanCodeLoginRequest("key", "app1", "a,b", "42", "1", (RequestCallback<WxScanCodeResponse>) reply::set));
        SdkTestSupport.await(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void replyWithRetZeroIsParsedForTheCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"flag\":0,\"msg\":\"ok\",\"appid\":\"wxapp\","
                + "\"scope\":\"s\",\"noncestr\":\"n\",\"timestamp\":\"9\",\"signature\":\"sig\"}"));
        WxScanCodeResponse response = send();
        assertEquals(0, response.ret);
        assertEquals("ok", response.msg);
        assertEquals("wxapp", response.appId);
        assertEquals("sig", response.signature);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // Only the prefix is fixed. The constructor's "app1", "a,b" and "42" show up as openappid,
        // scope and noncestr, with the comma encoded as %2C; the parameters after noncestr are not
        // checked.
        assertTrue(request.getPath(), request.getPath().startsWith("/auth/wx_scan_code_login?openappid=app1&scope=a%2Cb&noncestr=42&"));
    }

    @Test
    public void replyWithRetNotZeroKeepsItsCodesAndSkipsTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"flag\":1001,\"msg\":\"bad\",\"appid\":\"wxapp\"}"));
        WxScanCodeResponse response = send();
        assertEquals(1, response.ret);
        assertEquals(1001, response.flag);
        assertEquals("bad", response.msg);
        // With ret 1, only ret, flag and msg are read, so appId stays empty even though the body
        // carries one.
        assertEquals("", response.appId);
    }

    @Test
    public void unreachableServerOrBadBodyGivesTheErrorCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("not json"));
        assertEquals(-1, send().ret);
        // Without this reset, send's wait would succeed at once on the previous reply.
        reply.set(null);
        // Once shut down, the server refuses the connection, and that failure must give the same
        // -1 codes as the unparseable body.
        server.shutdown();
        WxScanCodeResponse response = send();
        assertEquals(-1, response.ret);
        assertEquals(-1, response.flag);
    }

    @Test
    public void settingsComeFromTheFileUnlessAPropertyOverridesThem() {
        assertEquals("00000000", SdkContext.getInstance().getChannel());
        assertEquals("YOUR_OFFER_ID", SdkContext.getInstance().getOfferId());
        assertEquals(false, SdkContext.getInstance().isSandbox());
        System.setProperty("YSDK_SANDBOX", "true");
        // The finally block clears the property even if the assertion fails, so sandbox mode
        // cannot leak into the checks below.
        try {
            assertTrue(SdkContext.getInstance().isSandbox());
        } finally {
            System.clearProperty("YSDK_SANDBOX");
        }
        // start cut the trailing slash from the server URL, so adding "/x" to getServerUrl
        // rebuilds the server's own URL for /x.
        assertEquals(server.url("/x").toString(), SdkContext.getInstance().getServerUrl() + "/x");
        // A key absent from the settings yields the default passed in.
        assertTrue(SdkConfig.get("NO_SUCH_KEY", true));
        assertEquals("", UrlUtil.encode(null));
    }
}
