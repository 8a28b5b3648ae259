/*
 * An Android Service whose onBind returns null, so no client can bind to it; it overrides nothing
 * else.
 */
package com.valteza.nightscreen.nightmode;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by Overlay_Service.onCreate.
 */
public class My_Service extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
