/*
 * Broadcast receiver that starts Overlay_Service only when the "IDvalue" preferences hold the
 * string "true" under "Overlay_Service". A missing key or any other value leaves the service
 * stopped.
 */
package com.valteza.nightscreen.nightmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Startup extends BroadcastReceiver {
    SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = context.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        if (preferences.getString("Overlay_Service", "").equals("true")) {
            context.startService(new Intent(context, Overlay_Service.class));
        }

    }
}
