/*
 * When a broadcast arrives, starts the overlay service if it is not already running and, unless
 * the stored "status" is "false", turns the main screen's filter switch on to match.
 */
package com.valteza.nightscreen.nightmode;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Alarm_Receiver extends BroadcastReceiver {
    SharedPreferences preferences;

    /**
     * Scans the running services for Overlay_Service by class name and returns false when none
     * matches.
     */
    public boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Overlay_Service.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences= context.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        if (!isServiceRunning(context)){
            context.startService(new Intent(context, Overlay_Service.class));

            // A missing "status" reads as " ", which is not "false", so the switch is updated in
            // that case too.
            if(!preferences.getString("status", " ").equals("false"))
                        Night_Shift.filterSwitch.setChecked(true);

        }
    }
}
