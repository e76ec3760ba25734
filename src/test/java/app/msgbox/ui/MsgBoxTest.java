/*
 * Robolectric tests of the message box against a mock server: a pay broadcast fetching pushed
 * messages, parsing of the push reply, and the pop window and tips views. Each test starts the SDK
 * on the mock server and finds shown views through the shadow window manager, keeping only
 * PopWindowView and TipsView, then looks their parts up by resource name. Opened links are read
 * from the latest WebBrowser dialog's WebView, and log checks search the messages logged under a
 * tag.
 */
package app.msgbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.LoginManager;
import app.msgbox.ui.push.PushResponse;

import base.res.util.ResourceUtil;
import base.util.JsonData;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.SdkTestSupport;
import com.tencent.ysdk.shell.framework.web.browser.WebBrowser;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxTest {
    /**
     * Each test gets a new server; setUp hands it to the SDK start and tearDown closes it.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTestSupport.start(server);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private List<View> shown() {
        // Copies the window manager's views and drops all but the two message view types, so other
        // windows do not count in the sizes the tests check.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
        views.removeIf(view -> !(view instanceof PopWindowView || view instanceof TipsView));
        return views;
    }

    private <T extends View> T find(View parent, String name) {
        return parent.findViewById(ResourceUtil.getId(name));
    }

    /**
     * Joins every message logged under the tag, one per line, so a test can look for a substring
     * in any entry.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    private static MsgItem item(String id, int showType, String pushUrl) {
        MsgItem item = new MsgItem();
        item.setMessageId(id);
        item.setShowType(showType);
        item.setTitle("title " + id);
        item.setText("text " + id);
        item.setPushButtonText("go " + id);
        item.setPushButtonUrl(pushUrl);
        // A five-second delay: the timeout test sees a tip still shown after 4 seconds and gone
        // after 5.
        item.setShowDelaySec(5);
        return item;
    }

    private static String openedUrl() {
        WebBrowser browser = (WebBrowser) ShadowDialog.getLatestDialog();
        // WebBrowser sets its WebView as its content view, so it is the first child of the content
        // frame.
        WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void afterPayBroadcastFetchesAndShowsPushedMessages() throws Exception {
        UserLoginRet login = new UserLoginRet();
        login.platform = 7;
        login.pay_token = "pay tok";
        login.access_token = "acc";
        LoginManager.getInstance().setLoginRet(login);
        // Two messages come back: show_type 2 comes up as a PopWindowView and 4 as a TipsView, so
        // two views are awaited.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":["
                + "{\"message_id\":\"m1\",\"show_type\":2,\"title\":\"T\"},"
                + "{\"message_id\":\"m2\",\"show_type\":4,\"text\":\"tip\",\"show_delay_sec\":5}]}"));
        Intent afterPay = new Intent("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY").setPackage(activity.getPackageName());
        // The pay scene and error code travel as extras, and the broadcast is limited to this
        // package.
        activity.sendBroadcast(new Intent(afterPay).putExtra("pay_scene", "afterPayFailed").putExtra("pay_errorcode", "1001"));
        SdkTestSupport.await(() -> shown().size() == 2);
        String path = server.takeRequest().getPath();
        // The pay token, not the access token, goes out as access_token, its space encoded as +;
        // the message list is sent empty.
        assertTrue(path, path.startsWith("/msg/msg_push?access_token=pay+tok&msg_list=&openappid="));
        // The scene afterPayFailed is sent as afterpayFailed, with the error code as pay_errcode.
        assertTrue(path, path.contains("&scene=afterpayFailed&is_visitor=0&pay_errcode=1001&"));
        // Exactly one of the two views is a pop window; the check does not depend on their order.
        assertTrue(shown().get(0) instanceof PopWindowView ^ shown().get(1) instanceof PopWindowView);

        // A reply with ret 1 is logged as a bad response and its message is not shown.
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"data\":[{\"message_id\":\"m3\",\"show_type\":2}]}"));
        activity.sendBroadcast(new Intent(afterPay).putExtra("pay_scene", "other"));
        SdkTestSupport.await(() -> logs("YSDK MSGBOX").contains("get bad response"));
        // Any other scene, here other, is sent as plain afterpay.
        assertTrue(server.takeRequest().getPath().contains("&scene=afterpay&"));
        // Runs pending main-thread work first, so a view posted from the bad reply would already
        // be counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, shown().size());
    }

    @Test
    public void pushReplyIsParsedIntoItemsAndPayData() throws Exception {
        PushResponse response = new PushResponse();
        response.parse(0, new JsonData("{\"ret\":0,\"data\":[{\"message_id\":\"a\",\"title\":\"t\",\"text\":\"x\","
                + "\"push_button_text\":\"b\",\"push_button_url\":\"u\",\"bg_pic_url\":\"p\",\"h5_url\":\"h\","
                + "\"bussiness_id\":\"bi\",\"show_type\":4,\"show_delay_sec\":3,\"action_after_close\":{\"type\":1,\"text\":\"bye\"}},"
                + "{\"message_id\":\"c\",\"action_after_close\":\"bye\"}],"
                + "\"pay_data\":{\"pay_enable\":\"1\",\"message_id\":\"pay\"}}"));
        MsgItem a = (MsgItem) response.itemsById.get("a");
        assertEquals("t|x|b|u|p|h|bi|4|3", String.join("|", a.getTitle(), a.getText(), a.getPushButtonText(),
                a.getPushButtonUrl(), a.getBgPicUrl(), a.getH5Url(), a.getBussinessId(),
                "" + a.getShowType(), "" + a.getShowDelaySec()));
        assertNotNull(a.getBubbleCommand());
        assertNull(((MsgItem) response.itemsById.get("c")).getBubbleCommand());
        assertTrue(response.payEnabled);
        assertEquals("pay", response.payItem.getMessageId());

        PushResponse notArray = new PushResponse();
        notArray.parse(0, new JsonData("{\"ret\":0,\"data\":{\"message_id\":\"a\"},\"pay_data\":{}}"));
        assertTrue(notArray.itemsById.isEmpty());
        assertFalse(notArray.payEnabled);
        assertTrue(logs("YSDK MSGBOX").contains("parseJsonArray false"));
    }

    @Test
    public void popWindowBindsItsMessageAndClosesEachWay() throws Exception {
        // An 8 by 4 PNG written to a temp file serves as the banner, loaded through its file URI.
        File banner = File.createTempFile("banner", ".png");
        try (FileOutputStream out = new FileOutputStream(banner)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MsgItem item = item("p1", 2, "https://example.com/push");
        item.setBgPicUrl(banner.toURI().toString());
        MsgItem.MsgAction action = new MsgItem.MsgAction();
        action.setText("see you");
        item.setMsgAction(action);
        // Shows through the manager's item shower; MsgBoxManager.display below brings up the same
        // pop window.
        new MsgBoxManager().itemShower.show(item);
        PopWindowView pop = (PopWindowView) shown().get(0);
        assertEquals("title p1", ((TextView) find(pop, "com_tencent_ysdk_icon_forcepop_title")).getText().toString());
        assertEquals("text p1", ((TextView) find(pop, "com_tencent_ysdk_icon_forcepop_content")).getText().toString());
        assertEquals("go p1", ((TextView) find(pop, "com_tencent_ysdk_icon_forcepop_button")).getText().toString());
        ImageView bannerView = find(pop, "com_tencent_ysdk_icon_forcepop_banner");
        // The banner loads asynchronously, so the test waits until a bitmap has been set.
        SdkTestSupport.await(() -> bannerView.getDrawable() instanceof BitmapDrawable);

        // The close button removes the pop and toasts the text of the message's close action.
        find(pop, "com_tencent_ysdk_icon_forcepop_xx").performClick();
        assertTrue(shown().isEmpty());
        assertEquals("see you", ShadowToast.getTextOfLatestToast());

        MsgBoxManager.display(item);
        // The back key and a click on the pop itself each close it; the stats log holds both click
        // types, 4 and 3.
        shown().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown().isEmpty());
        MsgBoxManager.display(item);
        shown().get(0).performClick();
        assertTrue(shown().isEmpty());
        String clicks = logs("YSDK_MSGBOX_STATS");
        assertTrue(clicks, clicks.contains("click_type=4") && clicks.contains("click_type=3"));

        MsgBoxManager.display(item);
        // The push button closes the pop and opens the push url in the browser unchanged.
        find(shown().get(0), "com_tencent_ysdk_icon_forcepop_button").performClick();
        assertTrue(shown().isEmpty());
        assertEquals("https://example.com/push", openedUrl());
    }

    @Test
    public void tipsWithoutUrlShowTextAndTimeOut() {
        // In landscape, a tip without a url lays out horizontally, shows its text and hides the
        // check button.
        RuntimeEnvironment.setQualifiers("+land");
        MsgBoxManager.display(item("t1", 4, ""));
        TipsView tips = (TipsView) shown().get(0);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) find(tips, "ysdk_msg_box_tips")).getOrientation());
        assertEquals(View.VISIBLE, find(tips, "ysdk_msg_box_tips_content").getVisibility());
        assertEquals(View.GONE, find(tips, "ysdk_msg_box_tips_check_button").getVisibility());
        // Four seconds in, the tip with its five-second delay is still up; one second more removes
        // it.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, shown().size());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shown().isEmpty());
    }

    @Test
    public void tipsWithUrlOpenItOrTheQueuedMessageAndClose() {
        // With a url, under the default qualifiers, the tip is vertical with an icon and a close
        // button.
        MsgBoxManager.display(item("t2", 4, "https://example.com/tip"));
        TipsView tips = (TipsView) shown().get(0);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) find(tips, "ysdk_msg_box_tips")).getOrientation());
        assertEquals(View.VISIBLE, find(tips, "ysdk_msg_box_tips_icon").getVisibility());
        assertEquals(View.VISIBLE, find(tips, "ysdk_msg_box_tips_close_button").getVisibility());
        // Layout runs on the main looper; only after it does the check text have a width.
        ShadowLooper.idleMainLooper();
        assertTrue(find(tips, "ysdk_msg_box_tips_content_check").getWidth() > 0);
        // Check opens the tip's url and closes the tip.
        find(tips, "ysdk_msg_box_tips_check_button").performClick();
        assertTrue(shown().isEmpty());
        assertEquals("https://example.com/tip", openedUrl());

        // A pop with an h5 url is shown and closed by a click, and then a tip pointing at that
        // same url is checked.
        MsgItem queued = item("q1", 2, "");
        queued.setH5Url("https://example.com/queued");
        new MsgBoxManager().itemShower.show(queued);
        shown().get(0).performClick();
        MsgBoxManager.display(item("t3", 4, "https://example.com/queued"));
        // Checking this tip brings back a pop window rather than leaving nothing shown; a click
        // closes it again.
        find(shown().get(0), "ysdk_msg_box_tips_check_button").performClick();
        assertEquals(1, shown().size());
        assertTrue(shown().get(0) instanceof PopWindowView);
        shown().get(0).performClick();

        MsgBoxManager.display(item("t4", 4, "https://example.com/tip"));
        find(shown().get(0), "ysdk_msg_box_tips_close_button").performClick();
        assertTrue(shown().isEmpty());
    }
}
