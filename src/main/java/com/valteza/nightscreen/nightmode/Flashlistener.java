/*
 * Handles a flash-toggle broadcast from the notification: with camera permission it flips the
 * torch, otherwise it asks for the permission, and in every case it redraws the ongoing
 * notification. On API 23 and later the torch is driven through CameraManager on the first listed
 * camera; on older releases the legacy Camera is opened and put into torch mode with a running
 * preview. The on/off state lives in the "isFlashOn" preference, which both the toggle and the
 * notification read, so onReceive must load preferences before calling either. The static camera
 * fields carry the legacy camera from an on broadcast to the later off broadcast.
 */
package com.valteza.nightscreen.nightmode;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.valteza.nighscreen.nightmode.R;

import unnamed.ScheduleConstants;

public class Flashlistener extends BroadcastReceiver {
    /**
     * The manager and camera id are fetched again on each API 23+ toggle.
     */
    private CameraManager cameraManager;
    private String cameraId;
    SharedPreferences preferences;
    /**
     * Set on the legacy path from the system's flash feature; when it is false nothing is toggled.
     */
    public static boolean hasFlash=false;
    /**
     * Static so that a camera opened when the torch went on can still be reached by the later
     * broadcast that turns it off.
     */
    private static Camera camera;
    /**
     * previewStarted is true while the legacy torch is lit; it prevents a second Camera.open while
     * the camera is still held.
     */
    public static Camera.Parameters cameraParameters; public static boolean previewStarted=false;

    private boolean hasCameraPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Logs and rethrows any failure, so toggleFlash's catch skips the preference write and
     * "isFlashOn" keeps matching the hardware. Does nothing below API 23.
     */
    public void turnTorchOn() throws CameraAccessException {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraId, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void toggleFlash(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // A failure in the id lookup is logged and the toggle still goes ahead.
            cameraManager =(CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                cameraId = cameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }

        try {
            // Works from the stored state, not the hardware: isFlashOn=true leads to turnTorchOff
            // and then a write of false, and if the torch call throws, the write is skipped.
            if (preferences.getBoolean("isFlashOn", false)) {
                turnTorchOff();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isFlashOn", false);
                editor.apply();
            }
            else {
                turnTorchOn();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isFlashOn", true);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        else
        {
            // The legacy camera is opened only when no torch preview is running; while the torch
            // is on, the static camera already open is reused for the off step.
            if (!previewStarted) {
                try {
                    camera= Camera.open();
                    cameraParameters = camera.getParameters();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            hasFlash=context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if(hasFlash){
                if (preferences.getBoolean("isFlashOn", false)) {

                    // Turning off also stops the preview and releases the camera, clearing both
                    // statics so the next on broadcast opens it again.
                    if (camera != null && cameraParameters != null) {
                        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(cameraParameters);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        previewStarted = false;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isFlashOn", false);
                        editor.apply();
                    }

                }
                else {

                    // The preview is started to light the torch, and the camera stays open until
                    // the off broadcast; if Camera.open failed, camera is null and nothing
                    // changes.
                    if (camera != null && cameraParameters != null) {
                        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(cameraParameters);
                        camera.startPreview();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isFlashOn", true);
                        editor.apply();
                        previewStarted=true;
                    }
                }
                }

        }

    }

    /**
     * Mirrors turnTorchOn: logs, rethrows, and does nothing below API 23.
     */
    public void turnTorchOff() throws CameraAccessException {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraId, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Running-service scan used here to decide how the night mode item is highlighted.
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
       /**
        * Builds the custom notification with night mode, flash and settings items. The flash item
        * is highlighted from "isFlashOn", and the night mode item from whether Overlay_Service is
        * running.
        */
       public void showNotification(Context context) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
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

           if(isServiceRunning(context)){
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

            // All three use request code 123 but different actions, so they stay separate
            // PendingIntents and do not replace one another.
            PendingIntent btnPendingIntent = PendingIntent.getBroadcast(context,123, buttonIntent, 0);
            PendingIntent btnPendingIntent_flash = PendingIntent.getBroadcast(context, 123, flashintent, 0);
            PendingIntent gointent = PendingIntent.getBroadcast(context, 123, goapp, 0);
            notificationView.setOnClickPendingIntent(R.id.mode, btnPendingIntent);
            notificationView.setOnClickPendingIntent(R.id.flash, btnPendingIntent_flash);
            notificationView.setOnClickPendingIntent(R.id.goapp, gointent);

            Intent mainIntent = new Intent(context, Night_Shift.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Ongoing and not auto-cancel, so it stays in the shade; notifying with the same
            // NOTIFICATION_ID replaces the earlier notification.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContent(notificationView)
                    .setAutoCancel(false)
                    .setOngoing(true);
            notificationManager.notify(ScheduleConstants.NOTIFICATION_ID, notificationBuilder.build());
           // "notiS" set to "true" tells Overlay_Service to refresh this notification when the
           // overlay starts or stops.
           SharedPreferences.Editor editor = preferences.edit();
           editor.putString("notiS","true");
           editor.apply();
        }



    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first because toggleFlash and showNotification both read these preferences.
        preferences = context.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        if (hasCameraPermission(context)) {
            toggleFlash(context);

        } else {
            // Without permission: when "status" is "true" the request goes through Night_Shift's
            // stored app context; otherwise Night_Shift is launched with extra flash=recheck, and
            // NEW_TASK is needed to start an activity from a receiver context.
            if (preferences.getString("status", "").equals("true"))
                new Night_Shift().requestCameraPermission(Night_Shift.appContext);
            else {
                Intent i = new Intent(context, Night_Shift.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("flash", "recheck");
                context.startActivity(i);
            }

        }
            // Runs on both paths, so the notification shows the new or unchanged flash state.
            showNotification(context);
    }
}
