package com.prinerel.slots.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: launches the game under Robolectric and prints what the screen
 * shows and what Unity was sent. The default test run leaves it out (its name ends in no Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        UnityPlayerActivity activity = AppLaunch.launch().get();
        System.out.println("Launched " + activity.getComponentName().flattenToShortString() + " (created, started, resumed)");
        System.out.println("The screen shows:");
        // Walks the view tree from the decor view, printing only visible text.
        print(activity.getWindow().getDecorView());
        System.out.println("Unity messages:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("  " + item.msg);
        }
        // Prints a placeholder so an empty section still shows in the output.
        if (ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty()) {
            System.out.println("  (none)");
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Views without an id print by class name, the rest by their resource entry name.
            String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
