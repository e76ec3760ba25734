/*
 * Runs JumpHelper's jumps inside a Robolectric app and reads back what they started or showed.
 * openUri starts an ACTION_VIEW activity. When no app takes the URI, commonJump shows a toast and
 * opens a store web page instead. The openWebPage variants show a WebBrowser dialog, and opened()
 * reads its loaded URL and window size. Sizes come from URL query values or from a size map, which
 * wins over the URL. A map missing a key, a URL without a scheme, or a null URL lead to a
 * full-screen window or to nothing opening.
 */
package com.tencent.ysdk.shell.framework.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tencent.ysdk.shell.framework.SdkTestSupport;
import com.tencent.ysdk.shell.framework.web.browser.WebBrowser;

import java.util.HashMap;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.core.base.lib.util.display.DisplayUtil;

@RunWith(RobolectricTestRunner.class)
public class JumpHelperTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTestSupport.start(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** The browser the last jump opened, its loaded URL and its window size. */
    private String[] opened() {
        // ShadowDialog tracks the most recently shown dialog, which each jump here is expected to
        // have made a WebBrowser.
        WebBrowser browser = (WebBrowser) ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        // The WebView is taken as the first child of the dialog's content frame.
        WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        WindowManager.LayoutParams lp = browser.getWindow().getAttributes();
        // Index 0 is the URL and index 1 is "width x height" from the window attributes, so one
        // string comparison checks both dimensions.
        return new String[] {shadowOf(web).getLastLoadedUrl(), lp.width + "x" + lp.height};
    }

    private int px(float dip) {
        // Expected sizes are converted from dips with the app's display density before comparing.
        return DisplayUtil.dip2px(app, dip);
    }

    @Test
    public void openUriStartsAViewActivityOrFallsBackToTheStorePage() {
        JumpHelper.openUri(app, "tmast://appdetails?pname=x");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tmast://appdetails?pname=x", started.getDataString());
        // The jump starts from an Application, not an Activity, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Nothing takes tmast://, but a browser takes the store page.
        shadowOf(app).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.qq.com/#id=detail&appid=1101070898"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, browser);
        JumpHelper.commonJump(app, "tmast://appdetails?pname=y", null, 4, null, null);
        assertEquals("请下载应用宝后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(store.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void webPageOpensInTheBrowserSizedFromTheUrlOrTheMap() {
        String url = "https://example.com/page?portrait_width=300&portrait_height=200";
        JumpHelper.openWebPage(activity, url, 4);
        assertEquals(url, opened()[0]);
        assertEquals(px(300) + "x" + px(200), opened()[1]);

        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        JumpHelper.openWebPageWithParams(activity, "http://example.com/p?portrait_width_pixel=100&portrait_height_pixel=50", params, 4);
        // The extra params are joined after the URL's existing query with "&".
        assertEquals("http://example.com/p?portrait_width_pixel=100&portrait_height_pixel=50&k=v", opened()[0]);
        // The _pixel query values are also expected to pass through px here, so 100 and 50 are
        // compared as dips.
        assertEquals(px(100) + "x" + px(50), opened()[1]);

        HashMap<String, String> sizes = new HashMap<>();
        sizes.put("webview_portrait_width", "320");
        sizes.put("webview_portrait_height", "240");
        JumpHelper.openWebPageWithSize(activity, "https://example.com/q?portrait_width=300.5&portrait_height=20", null, 8, sizes);
        // The map's 320 by 240 is used even though the URL carries its own portrait_width and
        // portrait_height.
        assertEquals(px(320) + "x" + px(240), opened()[1]);
    }

    @Test
    public void sizeRulesAndUrlsThatOpenNothing() {
        // A map that lacks one key gives 0 and 0: the browser fills the screen.
        HashMap<String, String> sizes = new HashMap<>();
        sizes.put("webview_portrait_width", "320");
        JumpHelper.openWebPageWithSize(activity, "https://example.com/r", null, 4, sizes);
        int fill = ViewGroup.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT is -1, so the expected string is "-1x-1".
        assertEquals(fill + "x" + fill, opened()[1]);

        // After the reset, getLatestDialog stays null unless a later call shows a new dialog.
        ShadowDialog.reset();
        JumpHelper.openWebPage(activity, "example.com/no-scheme", 4);
        JumpHelper.openWebPage(activity, null, 4);
        // Neither a URL without a scheme nor a null URL opens a dialog, and neither starts an
        // activity.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
