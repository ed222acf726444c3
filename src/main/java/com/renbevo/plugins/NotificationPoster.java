/*
 * A broadcast receiver that builds and posts a local notification from string extras on the
 * received intent. The numeric "type" extra becomes the notification id. Ids strictly between 9000
 * and 9150 get maximum priority and ignore and collect buttons. The tap and button intents are
 * broadcasts to NotificationReceiver with an action built from the package name, and each carries
 * the notification id.
 */
package com.renbevo.plugins;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.prinerel.slots.android.R;

public class NotificationPoster extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.w("2jhtw34m", "Started posting the notification");
		
		// A missing or non-numeric "type" extra makes parseInt throw here, so nothing is posted.
		int id = Integer.parseInt(intent.getExtras().getString("type"));      
		String title = intent.getExtras().getString("title");
		String messageBody = intent.getExtras().getString("message");
		String activityClass = intent.getExtras().getString("activity");
		String notification_type = intent.getExtras().getString("notification_type");
		String locCollectText = intent.getExtras().getString("locCollectText");
		String locIgnoreText = intent.getExtras().getString("locIgnoreText");
		String gameData = null;
		
		if(intent.hasExtra("gameData")){
			 gameData = intent.getStringExtra("gameData");
		}
		
		// The action becomes "<package name>.intent.localNotification".
		String intentName = context.getPackageName();
		intentName = intentName + ".intent.localNotification" ;
		
		boolean storyOrQuest = false;
		
		// Both bounds are exclusive: 9001 through 9149 count as story or quest, but 9000 and 9150
		// do not.
		if(id > 9000 && id < 9150){
			storyOrQuest = true;
		}
		
		PendingIntent pIntent;
		PendingIntent pdismissIntent;
		try {
			Intent notificationIntent = new Intent(context, NotificationReceiver.class);
			notificationIntent.setAction(intentName);
			notificationIntent.putExtra("notificationId", id);
			notificationIntent.putExtra("notification_type", notification_type);
			// Only story or quest notifications tell the receiver to collect when the intent
			// fires.
			if(storyOrQuest)notificationIntent.putExtra("localNotificationAction", "collect");
			if(gameData != null)notificationIntent.putExtra("gameData", gameData);
			
			// The request code comes from the notification id, so pending intents of different
			// notifications don't replace each other; a repost updates the extras.
			pIntent = PendingIntent.getBroadcast(context, id*2, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			
			
			// For id 9001 the collect intent uses request code 18002 and this dismiss intent uses
			// 18003.
			Intent dissmisInt = new Intent(context, NotificationReceiver.class);
			dissmisInt.setAction(intentName);
			dissmisInt.putExtra("notificationId", id);
			if(storyOrQuest)dissmisInt.putExtra("localNotificationAction", "dissmis");
			dissmisInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Uses id*2+1 as the request code so the dismiss intent stays distinct from the collect
			// intent and from every other notification's intents.
			pdismissIntent = PendingIntent.getBroadcast(context, id*2+1, dissmisInt, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			// Any failure while building either pending intent logs this message and posts no
			// notification.
			Log.w("2jhtw34m", "Class not found for activityClass = "+ activityClass);
			return;
		} 

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
		int background = context.getResources().getColor(R.color.notification_icon_background);
		
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(context)
		        .setSmallIcon(R.drawable.android_notification_icon)
		        .setContentTitle(title)
		        .setLargeIcon(icon)
		        .setColor(background)
		        .setContentText(messageBody)
		        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
		
		if(storyOrQuest){
			mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
			// The ignore button is added before collect, so it appears first.
			mBuilder.addAction(R.drawable.android_dismiss_icon, locIgnoreText , pdismissIntent);
			mBuilder.addAction(R.drawable.android_collect_icon, locCollectText , pIntent);
		}
		else{
			mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		}
        // The notification is removed when tapped, and tapping its body sends the same intent as
        // collect.
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(pIntent);
                
        NotificationManager mNotificationManager = (NotificationManager)	context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification.
        mNotificationManager.notify(id, mBuilder.build());
		
		Log.w("2jhtw34m", "Finished posting the notification with id " + id);
	}
}
