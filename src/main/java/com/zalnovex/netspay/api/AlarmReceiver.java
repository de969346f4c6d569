/*
 * A broadcast receiver that runs SDK housekeeping each time it fires and can schedule itself as a
 * repeating wake-up alarm. setupAlarm records the interval and registers a repeating RTC_WAKEUP
 * alarm whose PendingIntent targets the concrete subclass. Each delivery first calls the
 * subclass's initialize hook, then asks NetspayService's HCE API service to perform housekeeping.
 * Any failure is logged and swallowed rather than rethrown.
 */
package com.zalnovex.netspay.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.core.HceSdkManager;
import com.quamera.nofsdk.core.Logger;

import java.io.Serializable;
import java.util.Calendar;

public abstract class AlarmReceiver extends BroadcastReceiver implements Serializable {
    public final static String LOGTAG = AlarmReceiver.class.getCanonicalName();

    /**
     * Seconds between alarms, as last passed to setupAlarm; it lives only in this object and is
     * not persisted.
     */
    public int interval;

    @Override
    public void onReceive(Context context, Intent intent) {

		// Runs before the NetspayService lookup below, so whatever a subclass sets up here is
		// already in place for that check.
		initialize(context);

        try {
            if (NetspayService.getInstance() != null) {
                Logger.info(LOGTAG, "calling housekeeping");

                NetspayService.getInstance().getHceApiService().performHousekeep(new HceSdkManager.HousekeepCallback() {
                    @Override
                    public void onHousekeepComplete() {

                    }
                });
            } else
                Logger.warn(LOGTAG, "NetspayService is null!");


        } catch(ServiceNotInitializedException ex) {
            Logger.error(LOGTAG, ex);
        } catch (Exception ex) {
            Logger.error(LOGTAG, ex);
        }
    }

    public abstract void initialize(Context context);

    public void setupAlarm(Context context, int interval) {
        Logger.info(LOGTAG, "Setting up alarm...");
        this.interval = interval;

        Calendar calendar = Calendar.getInstance();
        // The first delivery comes 5 seconds from now. Later ones follow every interval seconds,
        // converted to milliseconds for setRepeating, so 900 becomes 900000.
        calendar.add(Calendar.SECOND, 5);


        int mutable = 0;
        // API level 31 and above needs an explicit mutability flag. CANCEL_CURRENT replaces any
        // earlier PendingIntent that matches this one.
        if(Build.VERSION.SDK_INT >= 31)
            mutable = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        else
            mutable = PendingIntent.FLAG_CANCEL_CURRENT;

        // getClass() makes the alarm deliver to the concrete subclass rather than to this abstract
        // type.
        Intent intent = new Intent(context, getClass());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // Request code 123 is fixed, so each setup call cancels and replaces the alarm intent from
        // the previous call.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 123, intent, mutable);

        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval * 1000L, alarmIntent);

    }

    public int getCurrentInterval() {
        return interval;
    }


}
