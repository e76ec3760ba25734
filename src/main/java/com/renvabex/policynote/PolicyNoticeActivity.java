/*
 * Shows a one-time privacy consent dialog before moving on to the app. On create it reads a stored
 * boolean flag: if it is unset it builds the dialog, otherwise it goes straight to
 * startMainActivity. The dialog text joins fixed strings with the app name, colours two key
 * phrases as links that open the terms and privacy screens, and bolds three more phrases. Tapping
 * enter stores the flag and continues; tapping exit only finishes the activity. startMainActivity,
 * getAppName and getIconId do nothing useful here, so a subclass supplies the next screen, the
 * name and the title icon.
 */
package com.renvabex.policynote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class PolicyNoticeActivity extends Activity {

	/**
	 * Set in onCreate and used only in the log line.
	 */
	private int mPid = 0;

	/**
	 * Preference key for the consent flag. It is written as true only when the user taps enter.
	 */
	private String SP_PRIVACY = "sp_privacy";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
		mPid = android.os.Process.myPid();
		Log.w("TASKACTIVITY","PolicyNoticeActivity onCreate" + mPid);

		// Defaults to false, so the dialog appears on first launch and after every exit. The cast
		// assumes the stored value is a Boolean.
		if (!(boolean) SPUtil.get(PolicyNoticeActivity.this, SP_PRIVACY, false)) {
			showPrivacy();
		} else {
			startMainActivity();
		}
	}

	/**
	 * 显示隐私协议
	 */
	private void showPrivacy() { PrivacyDialog dialog = new PrivacyDialog(this);
		ImageView titleImg = dialog.findViewById(R.id.title_img);
		titleImg.setImageResource(getIconId());
		TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
		TextView btnExit = dialog.findViewById(R.id.btn_exit);
		TextView btnEnter = dialog.findViewById(R.id.btn_enter);
		dialog.show();

		// Each key phrase searched for below must occur in this combined text. indexOf would
		// return -1 otherwise, and setSpan rejects a negative start.
		final String mPrivacyTitle =
			getResources().getString(R.string.privacy_welcome)
				+ getAppName()
				+ getResources().getString(R.string.privacy_tips);

		String textKey1 = getResources().getString(R.string.privacy_tips_key1);
		String textKey2 = getResources().getString(R.string.privacy_tips_key2);
		// Only the first occurrence of each key gets styled. For example, a key of length 5 found
		// at index 22 gives a span of 22 to 27.
		int keyIndex1 = mPrivacyTitle.indexOf(textKey1);
		int keyIndex2 = mPrivacyTitle.indexOf(textKey2);

		SpannableString spannedText = new SpannableString(mPrivacyTitle);
		// The colour span covers the same range as the clickable span below. That clickable span's
		// draw-state override skips the default link colour, so this span is what makes the link
		// blue.
		spannedText.setSpan(new
								ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
			keyIndex1,
			keyIndex1 + textKey1.length(),
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannedText.setSpan(new
								ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
			keyIndex2,
			keyIndex2 + textKey2.length(),
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// Tapping the first key phrase opens the terms screen.
		spannedText.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(PolicyNoticeActivity.this, TermsActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Super is not called, so neither the default underline nor the default link
				// colour is applied.
				ds.setUnderlineText(false);
				/**
				 * 去掉字符串下的横线
				 */
			}
		}, keyIndex1, keyIndex1 + textKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Tapping the second key phrase opens the privacy policy screen.
		spannedText.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(PolicyNoticeActivity.this, PrivacyPolicyActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				/**
				 * 去掉字符串下的横线
				 */
			}
		}, keyIndex2, keyIndex2 + textKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		String keyDevice = getResources().getString(R.string.privacy_device);
		String keyPosition = getResources().getString(R.string.privacy_position);
		String keyStorage = getResources().getString(R.string.privacy_storage);

		int deviceIndex = mPrivacyTitle.indexOf(keyDevice);
		int positionIndex = mPrivacyTitle.indexOf(keyPosition);
		int storageIndex = mPrivacyTitle.indexOf(keyStorage);

		// These three phrases are bold only and are not clickable.
		spannedText.setSpan(new StyleSpan(Typeface.BOLD),
			deviceIndex,
			deviceIndex + keyDevice.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannedText.setSpan(new StyleSpan(Typeface.BOLD),
			positionIndex,
			positionIndex + keyPosition.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannedText.setSpan(new
								StyleSpan(Typeface.BOLD),
			storageIndex,
			storageIndex + keyStorage.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// A transparent highlight stops a tapped link from keeping a coloured background.
		tvPrivacyTips.setHighlightColor(getResources().getColor(android.R.color.transparent));
		// Without a link movement method, taps never reach the ClickableSpan onClick handlers.
		tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
		tvPrivacyTips.setText(spannedText);

		//获取屏幕的宽
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// Sizes the dialog to 60% of the display width; on a 1080-pixel-wide display that is 648.
		layoutParams.width = (int) (display.getWidth() * 0.60);
		dialog.getWindow().setAttributes(layoutParams);

		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The flag is not saved here, so the dialog appears again on the next launch.
				finishCurrentProcess();
			}
		});

		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The flag is stored before continuing, so later launches skip the dialog.
				SPUtil.put(PolicyNoticeActivity.this, SP_PRIVACY, true);
				startMainActivity();
			}
		});
	}

	/**
	 * Called both after consent and when consent was already stored; in this class it launches
	 * nothing.
	 */
	protected void startMainActivity() {
	}

	protected void finishCurrentProcess() {
		// Only this activity is finished; the process itself is left running.
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the dialog can only be left through the exit or enter buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 屏蔽返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Its result is placed between the welcome and tips strings in the dialog text.
	 */
	protected String getAppName(){return "";}

	/**
	 * Drawable resource shown as the dialog's title image.
	 */
	protected int getIconId() {
		return 0;
	}
}
