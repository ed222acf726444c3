package com.renbevo.plugins;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the pending intents of a posted local notification: its body and, for story or quest
 * ids, its collect and dismiss buttons.
 */
public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cleared first, whatever the action; an intent without notificationId cancels id 0.
		notificationManager.cancel(intent.getIntExtra("notificationId", 0));

		// Dismiss only clears the notification; the body and collect open the game with the
		// notification's extras.
		if (!"dissmis".equals(intent.getStringExtra("localNotificationAction"))) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			launchIntent.putExtras(intent);
			// A receiver's context is not an activity, so starting one needs NEW_TASK.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
		}
	}
}
