/*
 * Shows the privacy policy string resource as the screen's only view, a plain TextView built in
 * code.
 */
package com.renvabex.policynote;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PrivacyPolicyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.privacy_policy_text);
		setContentView(text);
	}
}
