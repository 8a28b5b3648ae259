/*
 * Sends the broadcasts the app's manifest receivers answer: notification button actions, the two
 * alarm receivers and boot. Each test checks what a broadcast starts, stops, requests or posts.
 * openMain() leaves Night_Shift resumed, so receivers that look for it find it, and it clears the
 * recorded services so later checks see only what a broadcast caused. overlayRuns() fakes the
 * running-services list, and the toggles use that list to decide between starting and stopping
 * Overlay_Service. Notification state is read back by inflating the posted RemoteViews.
 */
package com.valteza.nightscreen.nightmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.valteza.nighscreen.nightmode.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import unnamed.ScheduleConstants;

/** Jobs 7 (notification buttons), 11 (alarms firing) and 12 (boot), through the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);

    /** Night_Shift in front, allowed to draw overlays, not asking for the camera at start. */
    ActivityController<Night_Shift> openMain() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // In the permission test, this makes the flash broadcast's request the only camera request
        // recorded on Night_Shift.
        prefs.edit().putString("camerapermission", "never").apply();
        ActivityController<Night_Shift> main = Robolectric.buildActivity(Night_Shift.class).setup();
        // Drops whatever Night_Shift's setup started, so getNextStartedService afterwards returns
        // only what a broadcast caused.
        shadowOf(app).clearStartedServices();
        return main;
    }

    void send(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery. Idling the main looper runs the matching receivers
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void overlayRuns() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, Overlay_Service.class);
        // Replaces what ActivityManager reports with one entry naming Overlay_Service, so any
        // check for the running overlay finds it. No test resets the list afterwards.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    static String name(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    int flashTextColour() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Inflates the notification's custom view the way the shade would and reads the tflash
        // label's colour. It throws if nothing is posted under NOTIFICATION_ID.
        return ((TextView) shadowOf(nm).getNotification(ScheduleConstants.NOTIFICATION_ID).contentView
                .apply(app, null).findViewById(R.id.tflash)).getCurrentTextColor();
    }

    @Test
    public void modeButtonTogglesOverlayAndSwitch() {
        openMain();
        send(new Intent("button_clicked"));
        assertEquals(Overlay_Service.class.getName(), name(shadowOf(app).getNextStartedService()));
        assertTrue(Night_Shift.filterSwitch.isChecked());
        overlayRuns();
        // This second press sees the overlay reported as running, so it stops the overlay and
        // clears the switch instead of starting it again.
        send(new Intent("button_clicked"));
        assertEquals(Overlay_Service.class.getName(), name(shadowOf(app).getNextStoppedService()));
        assertFalse(Night_Shift.filterSwitch.isChecked());
    }

    @Test
    public void flashButtonTogglesTorchAndRepostsNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "0" so the torch can be switched. Without a camera the receiver leaves
        // the torch off, as the next test shows.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        send(new Intent("flash_clicked"));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // With the torch on, the reposted notification colours the flash label HavelockBlue. When
        // the torch is off, the label goes back to black.
        assertEquals(app.getColor(R.color.HavelockBlue), flashTextColour());
        send(new Intent("flash_clicked"));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(app.getColor(R.color.black), flashTextColour());
        assertEquals("true", prefs.getString("notiS", ""));
    }

    @Test
    public void flashButtonWithoutACameraLeavesTorchOff() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        send(new Intent("flash_clicked"));
        // No camera was registered, so "isFlashOn" stays unset and the label stays black.
        assertFalse(prefs.getBoolean("isFlashOn", false));
        assertEquals(app.getColor(R.color.black), flashTextColour());
    }

    @Test
    public void flashButtonWithoutCameraPermissionAsksInFrontElseOpensMain() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<Night_Shift> main = openMain();
        send(new Intent("flash_clicked"));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(main.get()).getLastRequestedPermission().requestedPermissions);
        // Once Night_Shift is destroyed, the same broadcast opens it instead, with "flash" set to
        // "recheck". Starting from that intent shows a dialog.
        main.pause().stop().destroy();
        send(new Intent("flash_clicked"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Night_Shift.class.getName(), name(opened));
        assertEquals("recheck", opened.getStringExtra("flash"));
        Robolectric.buildActivity(Night_Shift.class, opened).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appButtonClosesShadeWhenMainInFrontElseOpensMain() {
        ActivityController<Night_Shift> main = openMain();
        send(new Intent("goapp_clicked"));
        // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade. It is sent when the app is
        // already in front, so no new activity is needed.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(i.getAction())));
        // Once paused and stopped, Night_Shift no longer counts as in front, so the same button
        // starts it.
        main.pause().stop();
        send(new Intent("goapp_clicked"));
        assertEquals(Night_Shift.class.getName(), name(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void alarmsStartAndStopOverlayAndFlipSwitch() {
        openMain();
        send(new Intent(app, Alarm_Receiver.class));
        assertEquals(Overlay_Service.class.getName(), name(shadowOf(app).getNextStartedService()));
        assertTrue(Night_Shift.filterSwitch.isChecked());
        overlayRuns();
        // Cleared so that the null check below covers only the second start alarm.
        shadowOf(app).clearStartedServices();
        send(new Intent(app, Alarm_Receiver.class));
        // With the overlay reported as running, a second start alarm starts nothing.
        assertNull(shadowOf(app).getNextStartedService());
        send(new Intent(app, Alarmstop_Receive.class));
        assertEquals(Overlay_Service.class.getName(), name(shadowOf(app).getNextStoppedService()));
        assertFalse(Night_Shift.filterSwitch.isChecked());
    }

    @Test
    public void bootRestartsOverlayOnlyWhenItWasOn() {
        prefs.edit().putString("Overlay_Service", "false").apply();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With "false" saved, boot starts nothing. With "true", boot starts the overlay.
        assertNull(shadowOf(app).getNextStartedService());
        prefs.edit().putString("Overlay_Service", "true").apply();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(Overlay_Service.class.getName(), name(shadowOf(app).getNextStartedService()));
    }
}
