/*
 * Schedules and cancels a repeating alarm that starts a given service class with a given action.
 * cancelService only removes what scheduleRepeatingService set because both build an equal service
 * PendingIntent from the component, the action and request code 0. A call with a different action
 * or class builds a different PendingIntent, so it leaves the existing alarm running.
 */
package com.fenvidor.comic.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ServiceUtils {
    private static final String logTag = ("KKMH " + ServiceUtils.class.getSimpleName());

    public static void scheduleRepeatingService(Context context, long startTimeInMills, long period, Class<?> clz, String serviceAction) {
        AlarmManager amr = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent(context, clz);
        intent.setAction(serviceAction);
        // startTimeInMills is read in the clock of the chosen alarm type, and period is the repeat
        // interval in milliseconds. Scheduling again with the same class and action replaces the
        // earlier alarm instead of adding a second one.
        amr.setRepeating(3, startTimeInMills, period, PendingIntent.getService(context, 0, intent, 134217728));
    }

    public static void cancelService(Context context, Class<?> clz, String serviceAction) {
        AlarmManager amr = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent(context, clz);
        intent.setAction(serviceAction);
        amr.cancel(PendingIntent.getService(context, 0, intent, 134217728));
    }
}
