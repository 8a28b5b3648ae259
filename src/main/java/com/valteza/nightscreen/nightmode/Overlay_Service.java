/*
 * Draws a full-screen tinted window that lets touches through while the service runs, and keeps it
 * in step with the settings. onCreate registers a receiver for "call" broadcasts and starts
 * My_Service; onStartCommand adds the overlay once and reapplies the stored color and intensity on
 * each start; onDestroy removes the window and resets the switch and notification. Color and
 * intensity are held in statics that the receiver changes live, and the "Overlay_Service" and
 * "notiS" preferences are shared with the other components through the "IDvalue" file.
 */
package com.valteza.nightscreen.nightmode;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.valteza.nighscreen.nightmode.R;

import unnamed.ScheduleConstants;
import unnamed.ScreenUtils;

public class Overlay_Service extends Service {
    /**
     * Index into the colormode array, loaded from the "color" preference on each start command.
     */
    public static int colorIndex;
    /**
     * Static so that the receiver and setOverlayColor reach the current overlay; it stays null
     * until the first start command.
     */
    public static ImageView overlayView;
    public View overlayLayout;
    /**
     * Alpha from 0 to 255 applied to the tint; the default of 75 is about 29% opaque.
     */
    public static int intensity;
    SharedPreferences preferences;
    BroadcastReceiver callReceiver;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while the service exists.
     */
    static Overlay_Service instance ;
    private final IBinder binder = new LocalBinder();
    /**
     * Sets the tint from colormode[i] and then applies intensity last so the alpha acts on the new
     * color; i must be a valid index.
     */
    public void setOverlayColor(int i)
    {
        overlayView.setBackgroundColor(Color.TRANSPARENT);
        overlayView.setBackgroundColor(getResources().getIntArray(R.array.colormode)[i]);
        overlayView.getBackground().setAlpha(intensity);

    }

    /**
     * Same notification as Flashlistener.showNotification, except that the night mode highlight
     * comes from overlayOn, which lets onDestroy show it as off.
     */
    public void updateNotification(Context context,boolean overlayOn) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notificationlayout);
        notificationView.setTextViewText(R.id.tmode,context.getResources().getString(R.string.night_mode));
        notificationView.setTextViewText(R.id.tflash,context.getResources().getString(R.string.flash));
        notificationView.setTextViewText(R.id.tapp,context.getResources().getString(R.string.setting));
        notificationView.setTextColor(R.id.tapp, ContextCompat.getColor(context,R.color.black));

        if (preferences.getBoolean("isFlashOn",false) ) {
            notificationView.setTextColor(R.id.tflash, ContextCompat.getColor(context,R.color.HavelockBlue));
            notificationView.setImageViewResource(R.id.flashicon, R.drawable.ic_highlight_selected);
        }
        else
        { notificationView.setTextColor(R.id.tflash, ContextCompat.getColor(context,R.color.black));
            notificationView.setImageViewResource(R.id.flashicon, R.drawable.ic_highlight_black_24dp);
        }

        if(overlayOn){
            notificationView.setTextColor(R.id.tmode, ContextCompat.getColor(context,R.color.HavelockBlue));
            notificationView.setImageViewResource(R.id.imgn, R.drawable.ic_brightness_selected);
        }
        else

        { notificationView.setTextColor(R.id.tmode, ContextCompat.getColor(context,R.color.black));
            notificationView.setImageViewResource(R.id.imgn, R.drawable.ic_brightness_4_black_24dp);
        }

        Intent buttonIntent = new Intent("button_clicked");
        Intent flashintent = new Intent("flash_clicked");
        Intent goapp = new Intent("goapp_clicked");

        PendingIntent btnPendingIntent = PendingIntent.getBroadcast(context,123, buttonIntent, 0);
        PendingIntent btnPendingIntent_flash = PendingIntent.getBroadcast(context, 123, flashintent, 0);
        PendingIntent gointent = PendingIntent.getBroadcast(context, 123, goapp, 0);
        notificationView.setOnClickPendingIntent(R.id.mode, btnPendingIntent);
        notificationView.setOnClickPendingIntent(R.id.flash, btnPendingIntent_flash);
        notificationView.setOnClickPendingIntent(R.id.goapp, gointent);

        Intent mainIntent = new Intent(context, Night_Shift.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder
                .setSmallIcon(R.drawable.ic_notification)
                .setContent(notificationView)
                .setAutoCancel(false)
                .setOngoing(true);
        notificationManager.notify(ScheduleConstants.NOTIFICATION_ID, notificationBuilder.build());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("notiS","true");
        editor.apply();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        preferences = getSharedPreferences("IDvalue",MODE_PRIVATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("call");
        // Registered for the service's whole lifetime and unregistered in onDestroy.
        callReceiver = new SettingsReceiver();
        registerReceiver(callReceiver,intentFilter);
        startService(new Intent(this,My_Service.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance=null;
        // Marks the overlay as off before the window is torn down.
        preferences.edit().putString("Overlay_Service","false").apply();
        // If no start command ran, overlayLayout is null and removeView throws; that is logged and
        // cleanup continues.
        try
        { WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         windowManager.removeView(overlayLayout);}
        catch (Exception e)
        {e.printStackTrace();}
        unregisterReceiver(callReceiver);
        if(preferences.getString("status"," ").equals("true"))
        Night_Shift.filterSwitch.setChecked(false);
        // Refreshes the notification only once it has been shown, as recorded in "notiS".
        if(preferences.getString("notiS","").equals("true"))
        updateNotification(getApplicationContext(),false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        preferences.edit().putString("Overlay_Service","true").apply();
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int maxLength;
        // For example, a 1080 by 1920 screen gives maxLength 1920, so the window below is 2120
        // pixels square.
        maxLength= Math.max(ScreenUtils.getScreenWidth(getApplicationContext()), ScreenUtils.getScreenHeight(getApplicationContext()));

        // Oversized so the tint covers the whole screen in any orientation
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                maxLength+200,
                maxLength+200,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSPARENT

        );
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and key input pass through to the apps
        // underneath.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        // The layout is added only once; repeated start commands reuse it and just reapply color
        // and intensity.
        if(overlayLayout==null) {
         overlayLayout = LayoutInflater.from(this).inflate(R.layout.screen, null);
         manager.addView(overlayLayout, params);
        }
        overlayView = overlayLayout.findViewById(R.id.img);
        colorIndex=preferences.getInt("color",0);
        intensity=preferences.getInt("Intensity",75);
        setOverlayColor(colorIndex);

        if(preferences.getString("notiS","").equals("true"))
            updateNotification(getApplicationContext(),true);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and onStartCommand again.
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /**
     * Applies live changes from "call" broadcasts, ignoring any that lack extras or a "which"
     * value, or that arrive before the overlay exists.
     */
    class SettingsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null || overlayView == null)
                return;
            String which = extras.getString("which");
            if (which == null)
                return;
            if(which.equals("intensity")) {
                // Stored in the static as well, so a later color change keeps the new alpha.
                intensity = extras.getInt("intensity");
                overlayView.getBackground().setAlpha(intensity);
            }
            if(which.equals("color")){
                int clr = extras.getInt("clr");
                // Indexes outside colormode, such as -1 or a value equal to the array length, are
                // ignored.
                if (clr >= 0 && clr < getResources().getIntArray(R.array.colormode).length)
                    setOverlayColor(clr);
            }
        }}
    /**
     * Holds no members; onBind returns null, so clients cannot bind to this service.
     */
    public class LocalBinder extends Binder {

    }
}
