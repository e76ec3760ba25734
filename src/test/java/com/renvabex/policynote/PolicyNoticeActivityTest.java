/*
 * Tests the privacy notice: on first start a dialog with styled, linked text; Enter stores consent
 * under sp_privacy and starts the main screen, Exit finishes without it, and the back key is
 * swallowed. A later start with consent stored shows no dialog. A Recording subclass counts
 * main-screen starts instead of launching one, and the two document screens are checked for their
 * text.
 */
package com.renvabex.policynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PolicyNoticeActivityTest {

    /**
     * Overrides startMainActivity to count calls, so the tests see whether the main screen would
     * start without starting it.
     */
    static class Recording extends PolicyNoticeActivity {
        int mainStarts;

        @Override
        protected void startMainActivity() {
            mainStarts++;
        }
    }

    private Recording start() {
        return Robolectric.buildActivity(Recording.class).setup().get();
    }

    /**
     * Returns the part of the text that the span covers.
     */
    private static String text(Spanned s, Object span) {
        return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
    }

    @Test
    public void firstStartShowsStyledNoticeAndEnterRemembersConsent() {
        Recording activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        assertTrue(text.toString().startsWith(activity.getString(R.string.privacy_welcome)));

        ForegroundColorSpan[] blue = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // Two blue spans; two clickable spans cover the two key phrases, and of three bold spans
        // the first covers the device phrase and the last the storage phrase.
        assertEquals(2, blue.length);
        assertEquals(activity.getColor(R.color.colorBlue), blue[0].getForegroundColor());
        assertEquals(activity.getString(R.string.privacy_tips_key1), text(text, links[0]));
        assertEquals(activity.getString(R.string.privacy_tips_key2), text(text, links[1]));
        assertEquals(3, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(activity.getString(R.string.privacy_device), text(text, bold[0]));
        assertEquals(activity.getString(R.string.privacy_storage), text(text, bold[2]));

        // The links open the two documents.
        links[0].onClick(tips);
        // Each link starts an activity; getNextStartedActivity returns the started intents in the
        // order they were started.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        links[1].onClick(tips);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());

        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.mainStarts);
        // Consent is stored as true under sp_privacy, and the activity stays open.
        assertTrue((boolean) SPUtil.get(activity, "sp_privacy", false));
        assertFalse(activity.isFinishing());

        // A later start goes straight on with no dialog.
        ShadowDialog.reset();
        Recording second = start();
        assertNull(ShadowDialog.getLatestDialog());
        // The stored consent makes the new activity start the main screen at once.
        assertEquals(1, second.mainStarts);
    }

    @Test
    public void exitFinishesWithoutConsentAndBackIsSwallowed() {
        ActivityController<Recording> controller = Robolectric.buildActivity(Recording.class).setup();
        Recording activity = controller.get();
        // onKeyDown returns true for back, consuming it, and the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.mainStarts);
        // No consent is stored, so the read falls back to the given default, false.
        assertFalse((boolean) SPUtil.get(RuntimeEnvironment.getApplication(), "sp_privacy", false));
    }

    @Test
    public void documentScreensShowTheirText() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals(terms.getString(R.string.terms_text), textOf(terms));
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy_text), textOf(policy));
    }

    private static String textOf(android.app.Activity activity) {
        // Each document screen's text view is the first child of its content frame.
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
