/*
 * Shows a small tip banner for a MsgItem, using a portrait or landscape layout chosen once at
 * construction. bindMsg fills in the text and stores the button URL, then starts a background icon
 * download and calls showWithDelay. showWithDelay chooses a mode from pushUrl: with no URL, plain
 * text shows and a timer dismisses it after showDelaySec. With a URL, the icon, button, close
 * button and checkable text show, and the tip stays until tapped. dismiss is the single exit path:
 * it detaches from the activity's WindowManager, runs the bubble command and reports the shown
 * duration.
 */
package app.msgbox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.device.DeviceUtil;
import base.res.util.ResourceUtil;
import base.util.StringUtils;
import app.message.queue.MessageQueue;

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

public class TipsView extends RelativeLayout implements View.OnClickListener {
	private LinearLayout container;
	private ImageView iconView;
	private TextView tipContent;
	private ImageView closeButton;
	private TextView checkButton;
	private TextView contentCheckView;

	/**
	 * Wall-clock millis stamped in showWithDelay; dismiss subtracts it, so a show at 1,000,000 and
	 * a dismiss at 1,004,500 report 4500.
	 */
	private long showTime;

	private String pushUrl;
	private String bgPicUrl;
	private String messageId;
	private String bussinessId;
	private IBubbleCommand bubbleCommand;

	public TipsView(Context context) {
		super(context);
		Activity activity = SdkContext.getInstance().getActivity();
		boolean isPortrait = isPortrait(activity);
		// Landscape is the default; the portrait layout is used only when DeviceUtil reports
		// ORIENTATION_PORTRAIT. A later rotation does not swap the layout.
		String viewResName = "com_tencent_ysdk_msgbox_tips_view_landscape";//横
		if(isPortrait){
			viewResName = "com_tencent_ysdk_msgbox_tips_view_portrait";
		}
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(viewResName), this);

		findViews();
		bindListeners();
	}

	private void report(int buttonTypeClose) {
		// Unlike the popup, the first param is the button URL rather than the picture URL, and the
		// source tag is "4".
		JSONObject common = MsgBoxReport.buildParams(pushUrl, messageId, bussinessId);
		MsgBoxReport.reportAction(common, buttonTypeClose, "4");
	}

	private void showWithDelay(MsgItem item) {
		if (isEmptyPushBt()) {// 隐藏按钮
			tipContent.setVisibility(View.VISIBLE);

			// Runs on the UI thread after showDelaySec × 1000 ms, for example 5 → 5000. The 1000L
			// makes the product a long, and a delay of 0, the parser default, dismisses almost at
			// once.
			postDelayed(() ->
			{
				// dismiss returns true only if the view is still attached, so the timer reports
				// nothing when the user has already closed the tip.
				if (dismiss()) {
					report(4);
					reportClick(1);
					StatsReporter.reportDismiss(messageId, bussinessId, 2);
				}
			}, item.getShowDelaySec() * 1000L);
		} else {
			// Button mode sets no timer; only a tap removes the view.
			iconView.setVisibility(View.VISIBLE);
			checkButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			contentCheckView.setVisibility(View.VISIBLE);
		}

		showTime = System.currentTimeMillis();
		StatsReporter.reportShow(item.getMessageId(), item.getMessageId());
	}

	private boolean isEmptyPushBt() {
		// The mode depends on pushUrl, so bindMsg must assign it before calling showWithDelay.
		return TextUtils.isEmpty(pushUrl);
	}


	private boolean isPortrait(Activity activity) {
		return DeviceUtil.getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT;
	}

	private void bindListeners() {
		// Container taps count only when a URL exists; onClick checks that.
		container.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void findViews() {
		container = findViewById(ResourceUtil.getId("ysdk_msg_box_tips"));
		iconView = findViewById(ResourceUtil.getId("ysdk_msg_box_tips_icon"));
		tipContent = findViewById(ResourceUtil.getId("ysdk_msg_box_tips_content"));
		contentCheckView = findViewById(ResourceUtil.getId("ysdk_msg_box_tips_content_check"));
		checkButton = findViewById(ResourceUtil.getId("ysdk_msg_box_tips_check_button"));
		closeButton = findViewById(ResourceUtil.getId("ysdk_msg_box_tips_close_button"));
	}

	/**
	 * Dismisses first. If the URL matches a queued message, that message is shown in place of
	 * opening a web page, and only the web path reports action 1 and click type 2. reportAction
	 * fires in both cases.
	 */
	private void onActionClick() {
		dismiss();
		if (!StringUtils.isEmpty(pushUrl)) {
			int cachedPosition = MessageQueue.getInstance().findPosition(pushUrl);
			if (cachedPosition != -1) {
				MessageQueue.getInstance().show(cachedPosition);
			} else {
				JumpHelper.openWebPage(SdkContext.getInstance().getContext(), pushUrl, 8); //tips弹出框 跳转
				report(1);
				reportClick(2);
			}

			StatsReporter.reportAction(messageId, bussinessId);
		}
	}

	public boolean dismiss() {
		if (getParent() != null) {
			WindowManager wm = (WindowManager) SdkContext.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(TipsView.this);
			// The bubble command runs on every successful dismissal, whether by timer, close or
			// action.
			if (null != bubbleCommand) {
				bubbleCommand.execute();
			}

			// The cast to int keeps the elapsed millis as an int duration for reportShowDuration.
			int duration = (int) (System.currentTimeMillis() - showTime);
			StatsReporter.reportShowDuration(messageId, bussinessId, duration);
			return true;
		}

		return false;
	}

	/**
	 * Reports a click on the tips view with the given click type.
	 */
	public void reportClick(int action) {
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("click_type", String.valueOf(action));
		extras.put("pushId", String.valueOf(messageId));
		StatsReporter.reportEvent("YSDK_MsgBox_TIP_CLICK", 0, "tips click", extras);
	}

	public void bindMsg(MsgItem item) {
		// The same text goes to both views, and showWithDelay makes only one of them visible.
		if (!StringUtils.isEmpty(item.getText())) {
			contentCheckView.setText(item.getText());
			tipContent.setText(item.getText());
		}

		if (!StringUtils.isEmpty(item.getPushButtonText())) {
			checkButton.setText(item.getPushButtonText());
		}

		if (!StringUtils.isEmpty(item.getPushButtonUrl())) {
			pushUrl = item.getPushButtonUrl();
		}
		if (!StringUtils.isEmpty(item.getBgPicUrl())) {
			bgPicUrl = item.getBgPicUrl();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(bgPicUrl);
						long beginTime = SystemClock.elapsedRealtime();
						final Bitmap bitmap;
						try (InputStream in = url.openStream()) {
							bitmap = BitmapFactory.decodeStream(in);
						}
						if (bitmap != null) {
							long cost = SystemClock.elapsedRealtime() - beginTime;
							JSONObject common = MsgBoxReport.buildParams(bgPicUrl, item.getMessageId(), item.getBussinessId());
							MsgBoxReport.reportLoadTime(cost, common, "4");
							// Views must be touched on the UI thread, so the decoded icon is
							// posted back; a null decode leaves the icon unset.
							iconView.post(new Runnable() {
								@Override
								public void run() {
									iconView.setImageBitmap(bitmap);
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		// Called after pushUrl is set, because it chooses the mode from it. The ids are assigned
		// just below, before the posted timer can run and read them.
		showWithDelay(item);
		messageId = item.getMessageId();
		bussinessId = item.getBussinessId();
		bubbleCommand = item.getBubbleCommand();
	}

	@Override
	public void onClick(View v) {
		// In text mode, container taps fall through and do nothing.
		if (v == checkButton || (v==container && !StringUtils.isEmpty(pushUrl))) {
			onActionClick();
		} else if (v == closeButton) {
			dismiss();
			// Reason 1 marks a user close; the timer path reports reason 2.
			StatsReporter.reportDismiss(messageId, bussinessId, 1);
		} 
	}
}
