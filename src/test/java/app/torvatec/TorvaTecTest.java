/*
 * Tests the launch-from-store path through TorvaTecFacade and TorvaTecManager: the intent flag and
 * its param, the game uid, the gift page that consumes the flag, delivery of gifts to the
 * registered listener, and that nothing takes effect before the SDK starts.
 */
package app.torvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.sdk.internal.core.module.feature.FeatureManager;
import app.torvatec.data.TorvaTecData;

import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;
import com.tencent.ysdk.shell.framework.SdkTestSupport;
import com.tencent.ysdk.shell.framework.web.browser.WebBrowser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TorvaTecTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> gifts = new ArrayList<>();
    /**
     * Records each gift as giftId/timestamp/extraData, so deliveries compare as plain strings.
     */
    private final OnLaunchGiftListener listener = (giftId, timestamp, extraData) ->
            gifts.add(giftId + "/" + timestamp + "/" + extraData);

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static TorvaTecData gift() {
        TorvaTecData data = new TorvaTecData();
        data.giftId = "g1";
        data.timestamp = 7L;
        data.extraData = "x";
        return data;
    }

    @Test
    public void launchFromStoreIsSeenThroughTheFacadeAndTheGiftViewConsumesIt() throws Exception {
        SdkTestSupport.start(server);
        TorvaTecFacade.handleIntent(new Intent()
                .putExtra("INTENT_LAUNCH_FROM_YYB", true)
                .putExtra("INTENT_LAUNCH_FROM_YYB_PARAM", "p=1"));
        assertTrue(TorvaTecManager.getInstance().checkTorvaTec());
        assertEquals("p=1", TorvaTecFacade.getLaunchFromYybParam());
        // An intent without the flag leaves the earlier flag and param in place.
        TorvaTecFacade.handleIntent(new Intent());
        assertTrue(TorvaTecManager.getInstance().checkTorvaTec());
        assertEquals("p=1", TorvaTecFacade.getLaunchFromYybParam());

        TorvaTecManager.getInstance().setGameUID("uid-9");
        assertEquals("uid-9", TorvaTecFacade.getGameUid());

        // The gift page loads the feature url on the mock server, and showing it clears the launch
        // flag.
        TorvaTecManager.getInstance().showTorvaTecView();
        WebBrowser page = (WebBrowser) ShadowDialog.getLatestDialog();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url("/feature/torvaTec").toString(), shadowOf(web).getLastLoadedUrl());
        assertFalse(TorvaTecManager.getInstance().checkTorvaTec());
    }

    @Test
    public void giftsReachTheRegisteredListenerOnly() throws Exception {
        SdkTestSupport.start(server);
        // A gift sent before any listener is registered is dropped rather than held, and a null
        // gift is ignored, so exactly one entry arrives.
        TorvaTecFacade.sendTorvaTec(gift());
        TorvaTecManager.getInstance().regOnTorvaTecListener(listener);
        TorvaTecFacade.sendTorvaTec(null);
        TorvaTecFacade.sendTorvaTec(gift());
        assertEquals(List.of("g1/7/x"), gifts);

        // A feature the SDK does not have opens no page.
        FeatureManager.getInstance().performFeature("noSuchFeature");
        // Null means no dialog at all was made in this test.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void beforeTheStartNothingIsReached() throws Exception {
        // With the SDK reset, the intent, the gift, the listener and the page all have no effect,
        // and the getters give empty strings.
        SdkTestSupport.reset();
        TorvaTecFacade.handleIntent(new Intent().putExtra("INTENT_LAUNCH_FROM_YYB", true));
        TorvaTecFacade.sendTorvaTec(gift());
        assertEquals("", TorvaTecFacade.getGameUid());
        assertEquals("", TorvaTecFacade.getLaunchFromYybParam());
        assertFalse(TorvaTecManager.getInstance().checkTorvaTec());
        TorvaTecManager.getInstance().regOnTorvaTecListener(listener);
        TorvaTecManager.getInstance().showTorvaTecView();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
