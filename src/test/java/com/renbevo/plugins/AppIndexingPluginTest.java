/*
 * Runs the launched activity through stop and restart twice, checking that start registers the
 * app-index actions and connects the API client, and that stop ends the actions and disconnects. A
 * second test looks for the sender-id line the Helpshift plugin logs on create.
 */
package com.renbevo.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.prinerel.slots.android.AppLaunch;
import com.prinerel.slots.android.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppIndexingPluginTest {
    @Test
    public void startRegistersTheAppAndEveryMachineAndStopEndsThem() {
        // The controller is kept, not only its activity, so the test can drive pause, stop,
        // restart and resume itself.
        ActivityController<UnityPlayerActivity> controller = AppLaunch.launch();
        for (int round = 0; round < 2; round++) {
            Set<Action> started = AppIndex.AppIndexApi.getStartedActions();
            assertEquals("connected", AppLaunch.lastLog(GoogleApiClient.TAG));
            // The set holds 48 actions, among them the app's own and, as at 854, one per machine
            // that shares the app uri.
            assertEquals(48, started.size());
            assertTrue(started.contains(Action.newAction(Action.TYPE_VIEW, "Slots Favorites!",
                    AppIndexingPlugin.WEB_URL, AppIndexingPlugin.APP_URI)));
            assertTrue(started.contains(Action.newAction(Action.TYPE_VIEW, "Slots Favorites! - DollaBillz",
                    Uri.parse("http://slots.example/?g=eyJ2Ijo0LCJleHBpcmVzIjosInNjZW5lIjoiRG9sbGFCaWxseiJ9"),
                    AppIndexingPlugin.APP_URI)));

            // Pause comes before stop, as on a device, so the plugin's stop runs with the activity
            // already paused.
            controller.pause().stop();
            assertTrue(AppIndex.AppIndexApi.getStartedActions().isEmpty());
            assertEquals("disconnected", AppLaunch.lastLog(GoogleApiClient.TAG));
            // Restart then resume brings the activity back through onStart, so the next round
            // checks that the actions are registered again.
            controller.restart().resume();
        }
    }

    @Test
    public void helpshiftReadsItsPushSenderId() {
        AppLaunch.launch();
        assertTrue(ShadowLog.getLogsForTag("GB: HelpshiftPlugin").stream()
                .anyMatch(item -> item.msg.equals("onCreate - senderId > 000000000000")));
    }
}
