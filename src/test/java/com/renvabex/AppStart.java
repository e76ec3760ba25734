package com.renvabex;

import android.app.Dialog;
import android.widget.TextView;

import com.renvabex.policynote.PolicyNoticeActivity;
import com.renvabex.policynote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The README's example: starts the app under Robolectric and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        PolicyNoticeActivity activity = Robolectric.buildActivity(PolicyNoticeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Privacy notice: " + ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText());
        System.out.println("Buttons: " + ((TextView) dialog.findViewById(R.id.btn_exit)).getText()
                + " / " + ((TextView) dialog.findViewById(R.id.btn_enter)).getText());
    }
}
