/*
 * Exercises the tap-for-credits overlay placed over the game at launch: each tap adds 100 credits
 * kept in the tap4CreditsPrefs preferences, a tap past the limit locks the button for eight hours
 * with a countdown, and claiming or hiding ends the overlay. State is seeded by writing the
 * preferences before launch and checked by reading them afterwards.
 */
package com.renbevo.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerel.slots.android.AppLaunch;
import com.prinerel.slots.android.R;
import com.prinerel.slots.android.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogPluginTest {
    /**
     * One hour in milliseconds: 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private UnityPlayerActivity activity;

    private SharedPreferences taps() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tap4CreditsPrefs", Context.MODE_PRIVATE);
    }

    /**
     * The reward text is drawn twice, as text and as shadow; every check made through here also
     * proves that both views agree.
     */
    private String reward() {
        String text = ((TextView) activity.findViewById(R.id.rewardText)).getText().toString();
        assertEquals(text, ((TextView) activity.findViewById(R.id.rewardTextShadow)).getText().toString());
        return text;
    }

    private Button tap() {
        return activity.findViewById(R.id.tap);
    }

    @Test
    public void theOverlayShowsAndEachTapAddsAHundred() {
        activity = AppLaunch.launch().get();

        AnimationDrawable animation = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable();
        assertTrue(animation.isRunning());
        TextView help = activity.findViewById(R.id.helpTextView);
        assertTrue(help.getMovementMethod() instanceof LinkMovementMethod);
        // The help text holds exactly one link, made clickable by LinkMovementMethod.
        assertEquals(1, ((Spanned) help.getText()).getSpans(0, help.length(), URLSpan.class).length);
        assertEquals("Credits from taps: 0", reward());
        assertEquals("Tap!", tap().getText().toString());

        tap().performClick();
        assertEquals("Credits from taps: 100", reward());
        tap().performClick();
        assertEquals("Credits from taps: 200", reward());
        assertEquals(200, taps().getInt("creditsFromTaps", 0));
    }

    @Test
    public void aTapPastTheLimitLocksTheButtonForEightHours() {
        // Seeded at 1,000,000 so the first tap still counts, reaching 1,000,100, and the second
        // tap is past the limit.
        taps().edit().putInt("creditsFromTaps", 1000000).commit();
        activity = AppLaunch.launch().get();

        tap().performClick();
        assertEquals(1000100, taps().getInt("creditsFromTaps", 0));
        assertEquals(View.VISIBLE, tap().getVisibility());

        // Taken before the locking tap, so the stored lock time must be at or after it.
        long before = System.currentTimeMillis();
        tap().performClick();
        assertEquals(View.INVISIBLE, tap().getVisibility());
        assertEquals("All Tapped Out: \nGet More in 8:00:00 hrs", reward());
        // Locking resets the count to 0 and stores the lock time as a string of milliseconds.
        assertEquals(0, taps().getInt("creditsFromTaps", -1));
        assertTrue(Long.parseLong(taps().getString("timeTapsLocked", "0")) >= before);

        // A tap while locked changes nothing; the countdown still reads eight hours.
        tap().performClick();
        assertEquals("All Tapped Out: \nGet More in 8:00:00 hrs", reward());
    }

    @Test
    public void aLaunchInsideTheEightHoursShowsTheCountdownAndAfterThemTapsCountAgain() {
        taps().edit().putString("timeTapsLocked", String.valueOf(System.currentTimeMillis() - HOUR)).commit();
        activity = AppLaunch.launch().get();

        assertEquals(View.INVISIBLE, tap().getVisibility());
        // A lock set one hour ago leaves seven hours; the 6:59:5x form allows for seconds passing
        // between seeding and launch.
        assertTrue(reward(), reward().matches("All Tapped Out: \nGet More in (7:00:00|6:59:5\\d) hrs"));
        tap().performClick();
        assertTrue(reward().startsWith("All Tapped Out"));

        // Eight hours and one second ago, so the lock has just run out.
        taps().edit().putString("timeTapsLocked", String.valueOf(System.currentTimeMillis() - 8 * HOUR - 1000)).commit();
        activity = AppLaunch.launch().get();

        assertEquals(View.VISIBLE, tap().getVisibility());
        tap().performClick();
        // No count was seeded in this test, so counting starts again at 0 and one tap gives 100.
        assertEquals("Credits from taps: 100", reward());
    }

    @Test
    public void claimingTheTapsEndsThemAndHideRemovesTheOverlayOnce() {
        activity = AppLaunch.launch().get();
        LoadingDialogPlugin plugin = LoadingDialogPlugin.instance();
        tap().performClick();

        // getTaps returns the count as a string and also hides the button, after which taps add
        // nothing.
        assertEquals("100", plugin.getTaps());
        assertEquals(View.INVISIBLE, tap().getVisibility());
        tap().performClick();
        assertEquals("Credits from taps: 100", reward());

        View player = activity.findViewById(android.R.id.content);
        plugin.hide();
        assertNull(player.findViewWithTag("loadingDialogView"));
        // A second hide must not throw; the overlay and its tap button stay gone.
        plugin.hide();
        assertNull(activity.findViewById(R.id.tap));
    }
}
