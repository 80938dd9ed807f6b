/*
 * Tests a dialog fragment by showing it with a "url" argument in a Robolectric FragmentActivity,
 * then checking its text, its window size and the ways it closes. Each test goes through show,
 * which sets the argument, shows the fragment under one fixed tag and idles the main looper before
 * getDialog is read. assertClosed idles again, then checks both that the dialog is hidden and that
 * the tag no longer finds a fragment.
 */
package com.normenia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.davinder.srigurutegh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PolicyDialogWebViewTest {
    private static final String TAG = "policy";

    /**
     * setup() leaves the activity resumed; the last test calls recreate on this controller, so
     * fragments() then reads the new activity's manager.
     */
    private final ActivityController<FragmentActivity> controller =
            Robolectric.buildActivity(FragmentActivity.class).setup();

    /** Shows the dialog as the app's activities do, then lets the main looper run the show. */
    private PolicyDialogWebView show(String url) {
        PolicyDialogWebView dialog = new PolicyDialogWebView();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        dialog.show(fragments(), TAG);
        // Running the queued main-looper work lets the committed show transaction take effect
        // before the caller reads getDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private FragmentManager fragments() {
        return controller.get().getSupportFragmentManager();
    }

    private static String text(PolicyDialogWebView fragment) {
        return ((TextView) fragment.getDialog().findViewById(R.id.Policy_wevView)).getText().toString();
    }

    /**
     * Idles first because dismissal removes the fragment through work queued on the looper; the
     * tag lookup proves the fragment was removed, not just its dialog hidden.
     */
    private void assertClosed(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(fragments().findFragmentByTag(TAG));
    }

    @Test
    public void urlOneShowsTheTermsFullWidthAndIgnoresTouchesOutside() {
        PolicyDialogWebView fragment = show("1");
        Dialog dialog = fragment.getDialog();

        assertTrue(dialog.isShowing());
        assertTrue(text(fragment).startsWith("Terms & Conditons\n"));
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, size.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.height);

        // An ACTION_OUTSIDE touch acts as a tap outside the window; the dialog must stay shown
        // afterwards.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anyOtherUrlShowsThePrivacyPolicy() {
        // Uses "2" as a value other than "1".
        assertTrue(text(show("2")).startsWith("Privacy Policy\n"));
    }

    @Test
    public void cancelImageDismissesAndRemovesTheFragment() {
        PolicyDialogWebView fragment = show("1");
        Dialog dialog = fragment.getDialog();

        assertTrue(dialog.findViewById(R.id.cancel_img).performClick());
        assertClosed(dialog);
    }

    @Test
    public void backKeyCancelsTheDialog() {
        Dialog dialog = show("2").getDialog();

        // Both down and up are sent because a dialog acts on the back key when it is released.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertClosed(dialog);
    }

    @Test
    public void recreatedFragmentKeepsItsTextAndStillCloses() {
        show("2");
        controller.recreate();

        // The restored fragment is found under the same tag, and its text shows that the "url"
        // argument carried over.
        PolicyDialogWebView restored = (PolicyDialogWebView) fragments().findFragmentByTag(TAG);
        assertTrue(text(restored).startsWith("Privacy Policy\n"));
        Dialog dialog = restored.getDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_img).performClick();
        assertClosed(dialog);
    }
}
