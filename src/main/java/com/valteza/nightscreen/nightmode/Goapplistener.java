/*
 * Handles the notification's settings button: when the stored "status" is "true" it only
 * broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, which collapses the notification shade; otherwise it
 * opens Night_Shift in a new task.
 */
package com.valteza.nightscreen.nightmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Goapplistener extends BroadcastReceiver {
    SharedPreferences preferences;
    @Override
    public void onReceive(Context context, Intent intent)

    {
    preferences= context.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        if(preferences.getString("status","").equals("true"))
        {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        else
         {
             Intent i = new Intent(context,Night_Shift.class);
             i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
             context.startActivity(i);
         }
    }
}
