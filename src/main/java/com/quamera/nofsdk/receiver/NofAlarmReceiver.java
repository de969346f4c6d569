/*
 * Schedules a repeating wakeup broadcast aimed back at this receiver and keeps the interval it was
 * scheduled with. setupAlarm stores the interval in seconds, then registers a broadcast
 * PendingIntent with AlarmManager that first fires about five seconds later and repeats every
 * interval seconds; getCurrentInterval returns the stored value.
 */
package com.quamera.nofsdk.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalnovex.netspay.api.AlarmReceiver;
import com.quamera.nofsdk.core.Logger;

import java.util.Calendar;

/**
 * NOF receiver for the repeating alarm trigger
 **/
public class NofAlarmReceiver extends AlarmReceiver {
    @SuppressWarnings("unused")
    public static final String LOGTAG = NofAlarmReceiver.class.getName();

    /**
     * Seconds between alarms as last passed to setupAlarm; it stays 0 on an instance where
     * setupAlarm was never called.
     */
    public int interval;

    @Override
    public int getCurrentInterval() {
        return this.interval;
    }

    @Override
    public void initialize(Context context) {
        Logger.log(LOGTAG, "initialize context for NOF Alarm Receiver" +
                " >> App onCreate should have been called with NOFService init by default");
    }

    @Override
    public void setupAlarm(Context context, int interval) {
        Logger.log(LOGTAG, "Setting up alarm...");
        this.interval = interval;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 5);

        Intent intent = new Intent(context, NofAlarmReceiver.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Request code 123 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the
        // same request before a new one is made, so calling setupAlarm again replaces the
        // schedule. From Android 12 (API level S) a mutability flag is required, hence
        // FLAG_IMMUTABLE there.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // interval * 1000 turns seconds into milliseconds, e.g. 60 gives 60000; this is int
            // arithmetic, so it holds for intervals up to 2147483 seconds. RTC_WAKEUP uses
            // wall-clock time and wakes the device.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    (interval * 1000), pendingIntent);
        }
    }

}
