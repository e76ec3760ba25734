package com.renvabex.policynote;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * Privacy notice dialog; its layout is set here so the caller can look up its views before show().
 * It can only be left through its own buttons.
 */
public class PrivacyDialog extends Dialog {
	public PrivacyDialog(Activity activity) {
		super(activity);
		// This must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_privacy);
		// Back and taps outside the dialog do not close it.
		setCancelable(false);
	}
}
