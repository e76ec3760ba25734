/*
 * Tests WxVerifyLoginRequest end to end through the dispatcher: how the tokens are encoded into
 * the query, and how the reply's fields are parsed even with a nonzero ret.
 */
package app.wx.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.shell.framework.SdkTestSupport;
import com.tencent.ysdk.shell.framework.request.RequestCallback;
import com.tencent.ysdk.shell.framework.request.RequestDispatcher;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WxVerifyLoginRequestTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void verifyLoginSendsEncodedTokensAndParsesTheLogin() throws Exception {
        SdkTestSupport.start(server);
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"flag\":1200,\"atk\":\"A\",\"atk_expire\":1,\"first\":0,"
                + "\"openid\":\"O\",\"rtk\":\"R\",\"regChannel\":\"c\",\"pfKey\":\"k\",\"pf\":\"p\",\"nick_name\":\"n\","
                + "\"checkTokenFlag\":2,\"judgeLoginData\":\"null\",\"visitorLoginData\":\"{\\\"v\\\":1}\"}"));
        AtomicReference<WxFirstLoginResponse> reply = new AtomicReference<>();
        // Runs on a background thread; the callback stores the response and the test waits until
        // it is set.
        RequestDispatcher.getInstance().dispatch(new WxVerifyLoginRequest(3, "O", "a t+k", "r&t", "reg", 1, (RequestCallback<WxFirstLoginResponse>) reply::set));
        SdkTestSupport.await(() -> reply.get() != null);

        String path = server.takeRequest().getPath();
        // The space in the access token becomes + and its plus %2B, and the & in the refresh token
        // becomes %26; the 3 passed in is sent as loginType and the 1 as isCheckATK.
        assertTrue(path, path.startsWith("/auth/wx_verify_login?channel=00000000&atk=a+t%2Bk&offerid=YOUR_OFFER_ID"
                + "&rtk=r%26t&regChannel=reg&isCheckATK=1&loginType=3&platform=wx&client_hope_switch=0&visitor_switch=-1&"));
        assertTrue(path, path.contains("openid=O"));

        // Flag 1200 (no real-name registration) is still parsed.
        WxFirstLoginResponse response = reply.get();
        assertEquals("A|R|O|c|k|p|n|2", String.join("|", response.accessToken, response.refreshToken,
                response.openId, response.regChannel, response.pfKey, response.pf, response.nickName,
                "" + response.checkTokenFlag));
        // The string null for judgeLoginData parses to null, while visitorLoginData, a JSON
        // string, parses into an object.
        assertNull(response.judgeLoginData);
        assertEquals(1, response.visitorLoginData.getInt("v"));
    }
}
