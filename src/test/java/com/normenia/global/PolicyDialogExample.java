package com.normenia.global;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.davinder.srigurutegh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The calling activity's part: shows the dialog for the "url" system property (default "1") and
 * prints the head of its text. Run it with mvn -q test -Dtest=PolicyDialogExample -Durl=2
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyDialogExample {
    @Test
    public void showPolicy() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PolicyDialogWebView dialog = new PolicyDialogWebView();
        Bundle args = new Bundle();
        args.putString("url", System.getProperty("url", "1"));
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "policy");
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = dialog.getDialog().findViewById(R.id.Policy_wevView);
        String[] lines = text.getText().toString().split("\n", 6);
        for (int i = 0; i < lines.length - 1; i++) {
            System.out.println(lines[i]);
        }
    }
}
