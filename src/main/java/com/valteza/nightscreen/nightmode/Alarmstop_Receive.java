/*
 * Stops the overlay service on every broadcast and, unless the stored "status" is "false", turns
 * the main screen's filter switch off.
 */
package com.valteza.nightscreen.nightmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Alarmstop_Receive extends BroadcastReceiver {
    SharedPreferences preferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        preferences= context.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
    context.stopService(new Intent(context.getApplicationContext(),Overlay_Service.class));
    // A missing key defaults to " ", so it counts as not "false" and the switch is updated.
    if(!preferences.getString("status", " ").equals("false"))
        Night_Shift.filterSwitch.setChecked(false);
    }
}
