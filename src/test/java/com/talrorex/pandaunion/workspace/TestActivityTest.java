/*
 * Checks TestActivity's window setup: content padded by the system-bar insets, and the colors of
 * the status and navigation bars in light and night mode. Each test builds the activity and idles
 * the main looper, so the insets handling and the window colors are in place before they are read.
 */
package com.talrorex.pandaunion.workspace;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.talrorex.pandaunion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: the insets test screen draws edge to edge and pads its content by the system bars. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private TestActivity start() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void contentIsPaddedByTheSystemBarInsets() {
        TestActivity activity = start();
        View main = activity.findViewById(R.id.main);
        // Four different sides (5, 63, 7, 126) show that each padding edge comes from its own
        // inset side.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(5, 63, 7, 126))
                .build();
        // Dispatching directly runs the view's insets handling without a real window and returns
        // what it passes on.
        WindowInsetsCompat passedOn = ViewCompat.dispatchApplyWindowInsets(main, insets);
        assertEquals(5, main.getPaddingLeft());
        assertEquals(63, main.getPaddingTop());
        assertEquals(7, main.getPaddingRight());
        assertEquals(126, main.getPaddingBottom());
        // The insets are passed on unconsumed.
        assertEquals(63, passedOn.getInsets(WindowInsetsCompat.Type.systemBars()).top);
    }

    @Test
    public void lightModeHasATransparentStatusBarAndTheLightScrimBehindNavigation() {
        TestActivity activity = start();
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        // White at alpha 0xE6 is the light scrim; the night test expects a dark gray at alpha
        // 0x80.
        assertEquals(Color.argb(0xE6, 0xFF, 0xFF, 0xFF), activity.getWindow().getNavigationBarColor());
    }

    @Test
    @Config(qualifiers = "night")
    public void darkModeUsesTheDarkScrimBehindNavigation() {
        TestActivity activity = start();
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(Color.argb(0x80, 0x1B, 0x1B, 0x1B), activity.getWindow().getNavigationBarColor());
    }
}
