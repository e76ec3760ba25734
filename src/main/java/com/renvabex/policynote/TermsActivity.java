/*
 * Shows the terms string resource as the screen's only view, a TextView built in code.
 */
package com.renvabex.policynote;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TermsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.terms_text);
		setContentView(text);
	}
}
