/*
 * Robolectric tests of the broadcast receiver NotificationPoster and of what tapping the actions
 * it posts leads to. Each test sends an explicit broadcast, idles the main looper so the receiver
 * runs, and reads the posted notification back from the shadow notification manager, using the
 * numeric "type" extra as the notification id. The tests check the title and text, the priority
 * and actions inside and outside the id range 9001–9149, the extras each PendingIntent carries,
 * the exception on a bad type, and what the collect and dismiss actions do once sent.
 */
package com.renbevo.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prinerel.slots.android.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationPosterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every notification posted through the application's manager, so the tests
     * can read one back by id or count them all.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private Notification post(String type) {
        return post(type, "quest=7");
    }

    /**
     * The type string is also the notification id that is looked up. For example, "42" is posted
     * and then read back as id 42. A null type returns null without parsing, because
     * Integer.parseInt(null) would throw.
     */
    private Notification post(String type, String gameData) {
        app.sendBroadcast(new Intent(app, NotificationPoster.class)
                .putExtra("type", type)
                .putExtra("title", "Daily bonus")
                .putExtra("message", "Your coins are waiting")
                .putExtra("notification_type", "bonus")
                .putExtra("locCollectText", "Collect")
                .putExtra("locIgnoreText", "Dismiss")
                .putExtra("gameData", gameData));
        // The broadcast is only delivered when the main looper runs, so without this idle
        // getNotification would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return type == null ? null : notifications.getNotification(Integer.parseInt(type));
    }

    private static Intent sent(PendingIntent pendingIntent) {
        // This reads the Intent that a PendingIntent wraps without sending it, so the test can
        // check its target and extras.
        return shadowOf(pendingIntent).getSavedIntent();
    }

    @Test
    public void aBroadcastPostsTheNotification() {
        Notification notification = post("42");

        assertEquals("Daily bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your coins are waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.PRIORITY_DEFAULT, notification.priority);
        // Id 42 lies outside 9001–9149, so the notification has no action buttons and keeps the
        // default priority.
        assertNull(notification.actions);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent content = sent(notification.contentIntent);
        assertEquals(NotificationReceiver.class.getName(), content.getComponent().getClassName());
        assertEquals(42, content.getIntExtra("notificationId", 0));
        assertEquals("bonus", content.getStringExtra("notification_type"));
    }

    @Test
    public void storyAndQuestIdsGetMaximumPriorityAndTwoActions() {
        Notification notification = post("9001");

        assertEquals(Notification.PRIORITY_MAX, notification.priority);
        assertEquals("Dismiss", notification.actions[0].title.toString());
        assertEquals("dissmis", sent(notification.actions[0].actionIntent).getStringExtra("localNotificationAction"));
        assertEquals("Collect", notification.actions[1].title.toString());
        Intent collect = sent(notification.actions[1].actionIntent);
        assertEquals("collect", collect.getStringExtra("localNotificationAction"));
        assertEquals("quest=7", collect.getStringExtra("gameData"));

        // These four ids pin the range's edges: 9001 and 9149 are inside it, 9000 and 9150 are
        // not.
        assertEquals(2, post("9149").actions.length);
        assertNull(post("9000").actions);
        assertNull(post("9150").actions);
    }

    @Test
    public void neighbouringAndRepostedNotificationsCarryTheirOwnExtras() {
        post("9001");
        // Posting 9001 first and then 9002 checks that 9002's collect PendingIntent carries 9002's
        // own extras. PendingIntents whose Intents differ only in extras would otherwise resolve
        // to one shared PendingIntent.
        Intent collect = sent(post("9002").actions[1].actionIntent);
        assertEquals(9002, collect.getIntExtra("notificationId", 0));
        assertEquals("collect", collect.getStringExtra("localNotificationAction"));

        // Reposting the same id with new game data must give "quest=8", not the earlier "quest=7".
        // This shows that a repost replaces an existing PendingIntent's extras rather than reusing
        // the old ones.
        assertEquals("quest=8", sent(post("9001", "quest=8").contentIntent).getStringExtra("gameData"));
    }

    @Test
    public void aMissingOrNonNumericTypePostsNothing() {
        for (String type : new String[] {null, "daily"}) {
            try {
                // onReceive is called directly so the NumberFormatException reaches the test:
                // parseInt fails on both null and "daily". fail() raises an AssertionError, which
                // this catch does not take, so a missing exception still fails the test.
                new NotificationPoster().onReceive(app, new Intent().putExtra("type", type).putExtra("title", "t"));
                fail();
            } catch (NumberFormatException expected) {
                // A size of zero shows that the exception comes before anything is posted.
                assertEquals(0, notifications.size());
            }
        }
    }

    @Test
    public void collectOpensTheGameAndDismissOnlyCancels() throws Exception {
        Notification notification = post("9001");
        notification.actions[1].actionIntent.send();
        // The sent PendingIntent is only delivered when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(notifications.getNotification(9001));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("quest=7", opened.getStringExtra("gameData"));
        assertEquals(9001, opened.getIntExtra("notificationId", 0));

        notification = post("9002");
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(notifications.getNotification(9002));
        // getNextStartedActivity removes what it returns, and the collect's activity was already
        // taken above. So null here shows that dismiss started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
