/*
 * Turns a broadcast carrying title, msg and id extras into a system notification that opens the
 * app's launch activity when tapped. Only broadcasts with the timer action are handled; any other
 * action is ignored.
 */
package com.peldevik.rank.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

/**
 * 接收定时广播并弹出通知
 */
public class PushReceiver  extends BroadcastReceiver {

	private NotificationManager notificationManager = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("msg");
		// The id becomes the notification id, so a later broadcast with the same id replaces the
		// earlier notification; a missing id falls back to 0.
		int id = intent.getIntExtra("id", 0);
		if(intent.getAction().equals("com.rank.TIMER_ACTION")){
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title);
            builder.setContentText(content);
            // Sound, vibration and lights all follow the system defaults.
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setSmallIcon(context.getApplicationInfo().icon);
            Intent broadcastIntent = context.getPackageManager().getLaunchIntentForPackage(
            		context.getApplicationInfo().packageName);
            // The launch intent is marked as a main launcher start in a new task, so a tap brings
            // the app forward the way its home icon would.
            broadcastIntent.setAction(Intent.ACTION_MAIN);
            broadcastIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            	    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            
            // Request code 1 with no flags; the PendingIntent wraps the launch intent set up
            // above.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(context, 1, broadcastIntent, 0);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            notificationManager.notify(id, notification);
		}
	}

}
