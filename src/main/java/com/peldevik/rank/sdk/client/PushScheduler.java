package com.peldevik.rank.sdk.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.peldevik.rank.activity.PushReceiver;
import com.peldevik.rank.sdk.protocol.PusherResp;

/**
 * Turns the server's push replies into immediate local broadcasts.
 */
public class PushScheduler {

    /**
     * Sets one alarm per push; each delivers a broadcast with the push's action to PushReceiver, which posts
     * the notification. A null array schedules nothing.
     */
    public static void schedulePush(Context context, PusherResp[] pushers) {
        if (pushers == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (PusherResp push : pushers) {
            Intent intent = new Intent(context, PushReceiver.class);
            intent.setAction(push.getAction());
            intent.putExtra("title", push.getTitle());
            intent.putExtra("msg", push.getContent());
            intent.putExtra("id", push.getCode());
            // The push code is the request code. Together with FLAG_UPDATE_CURRENT, a second push
            // with the same code and action reuses the first PendingIntent with the new extras and
            // replaces its alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, push.getCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Set to the current time, so with RTC_WAKEUP each alarm fires at once, waking the
            // device if needed.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
        }
    }
}
