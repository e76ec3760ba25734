/*
 * Shows a full-window message popup with a title, body text, an action button and a banner image
 * loaded from the network, and removes it from the activity's WindowManager when the user leaves
 * it. bindMsg copies a MsgItem into the views and into the fields that later clicks and key
 * presses read. It also starts a background download whose bitmap is posted back to the UI thread.
 * The close button, the back key, a tap outside the content card and the action button each remove
 * the view. Each of these also reports through report (MsgBoxReport, tag "2") and reportClick
 * (StatsReporter).
 */
package app.msgbox.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.res.util.ResourceUtil;
import base.util.StringUtils;

import com.tencent.ysdk.module.icon.IBubbleCommand;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.framework.module.MsgBoxReport;
import com.tencent.ysdk.shell.framework.jump.JumpHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PopWindowView extends RelativeLayout implements View.OnClickListener{
    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private Button actionButton;
    private RelativeLayout contentLayout;
    private ImageView bannerView;
    /**
     * These fields are assigned only when the item has a non-empty value, so a later bindMsg with
     * an empty button URL or picture URL keeps the earlier one.
     */
    private String pushUrl;
    private String bgPicUrl;
    private String messageId;
    private String bussinessId;
    /**
     * Run only after the close button is tapped; it stays null when the item carries no command,
     * and onClick checks for that.
     */
    private IBubbleCommand bubbleCommand;

    public PopWindowView(final Context context) {
        super(context);
        // Inflates with this view as the root, which findViews needs in order to find the
        // children; it must come before findViews.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_msgbox_popwindow_view"), this);

        findViews();
        bindListeners();
    }

    /**
     * The getParent check makes a second dismissal a no-op instead of calling removeView on a view
     * that is not attached.
     */
    private void removeFromParent() {
        if (getParent() != null) {
            WindowManager wm = (WindowManager) SdkContext.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(PopWindowView.this);
        }
    }

    /**
     * Builds the common params from the banner URL and ids; callers pass 1 for close, 2 for
     * outside, 3 for back and 4 for the action button.
     */
    private void report(int buttonTypeClose) {
        JSONObject common = MsgBoxReport.buildParams(bgPicUrl, messageId, bussinessId);
        MsgBoxReport.reportAction(common, buttonTypeClose, "2");
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // Taps that miss the content card reach this root listener and land in onClick's outside
        // branch, while contentLayout's own listener catches taps inside the card.
        setOnClickListener(this);
        // Takes focus so that key events, including back, are dispatched to this view.
        requestFocus();
    }

    private void findViews() {
        closeButton = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_xx"));
        titleView = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_title"));
        contentView = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_content"));
        actionButton = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_button"));
        contentLayout = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_layout"));
        bannerView = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_banner"));
    }

    public void bindMsg(final MsgItem item) {
        if (!StringUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        }

        if (!StringUtils.isEmpty(item.getText())) {
            contentView.setText(item.getText());
        }

        if (!StringUtils.isEmpty(item.getPushButtonText())) {
            actionButton.setText(item.getPushButtonText());
        }

        if (!StringUtils.isEmpty(item.getPushButtonUrl())) {
            pushUrl = item.getPushButtonUrl();
        }

        if (!StringUtils.isEmpty(item.getBgPicUrl())) {
            // Clears any earlier bitmap so an old banner is not shown while the new one downloads.
            bannerView.setImageBitmap(null);
            bgPicUrl = item.getBgPicUrl();
            // The download and decode run off the UI thread, and only the finished bitmap is
            // posted back to the view.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(bgPicUrl);
                        // Uses elapsedRealtime, which is monotonic, so the measured cost covers
                        // opening the stream plus decoding; for example, 120 ms to 470 ms reports
                        // 350.
                        long beginTime = SystemClock.elapsedRealtime();
                        final Bitmap bitmap;
                        // Try-with-resources closes the stream even when decoding throws.
                        try (InputStream in = url.openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        // decodeStream yields null for data that is not a decodable image; the
                        // banner then stays empty and no load time is reported.
                        if (bitmap != null) {
                            long cost = SystemClock.elapsedRealtime() - beginTime;
                            JSONObject common = MsgBoxReport.buildParams(bgPicUrl, item.getMessageId(), item.getBussinessId());
                            MsgBoxReport.reportLoadTime(cost, common, "2");
                            bannerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    bannerView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any failure, such as a malformed URL or an I/O error, is only printed
                        // and leaves the banner blank.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        messageId = item.getMessageId();
        bussinessId = item.getBussinessId();

        bubbleCommand = item.getBubbleCommand();
    }

    /**
     * Reports a click on the pop window with the given click type.
     */
    public void reportClick(int action) {
        // click_type codes used here are 1 for close, 2 for action, 3 for outside and 4 for back.
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("click_type", String.valueOf(action));
        extras.put("pushId", String.valueOf(messageId));
        StatsReporter.reportEvent("YSDK_MsgBox_POP_CLICK", 0, "pop click", extras);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsume = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN dismisses; the matching ACTION_UP is not consumed and goes to
            // super.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                reportClick(4);// action back
                report(3);
                removeFromParent();
                isConsume = true;
            }
        }
        if (isConsume == false)
            return super.dispatchKeyEvent(event);
        else
            return true;
    }

    @Override
    public void onClick(View v) {
        int action = 0;
        // The close button is matched by resource id and the other views by reference.
        if (v.getId() == ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_xx")) {
            action = 1;//closeButton
            report(1);
            removeFromParent();
            // The bubble command runs only on this path, not on back, outside or action.
            if (null != bubbleCommand) {
                bubbleCommand.execute();
            }
        } else if (v == actionButton) {
            report(4);
            if (!StringUtils.isEmpty(pushUrl)) {
                JumpHelper.openWebPage(SdkContext.getInstance().getContext(), pushUrl, 4); //pop弹出框 跳转
            }
            if (getParent() != null) {
                WindowManager wm = (WindowManager) SdkContext.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(PopWindowView.this);
            }
            reportClick(2);
            return;
        } else if (v == contentLayout) {
            return;
        } else {
            action = 3;//outside the content layout
            report(2);
            removeFromParent();
        }

        // Reached only for the close button (1) and the outside tap (3).
        reportClick(action);
    }
}
