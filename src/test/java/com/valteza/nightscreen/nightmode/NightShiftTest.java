/*
 * Robolectric tests for Night_Shift, each grouped by a numbered job. Every test builds a fresh
 * activity with start() after phone() has allowed overlays, granted the camera and set brightness
 * to 128. A test changes any of these first where it needs otherwise. Tests act through
 * Night_Shift's static views and dialogs, then read the effects from the shadow AlarmManager,
 * started and stopped services, NotificationManager, WindowManager and the "IDvalue" preferences.
 * Alarm request codes are 1000000 and 2000000 for the schedule and 3000000 for the manual stop.
 * run() and running() play the system's part in starting Overlay_Service and reporting it as
 * running.
 */
package com.valteza.nightscreen.nightmode;

import static com.valteza.nightscreen.nightmode.AlarmSchedulerTest.assertNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.valteza.nighscreen.nightmode.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.ScheduleConstants;

/** Night_Shift, the main screen: its switches, seek bars, permission dialogs and back press. */
@RunWith(RobolectricTestRunner.class)
public class NightShiftTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("IDvalue", 0);

    /**
     * Runs before every test, so each one begins with overlays allowed, the camera granted and
     * brightness 128.
     */
    @Before
    public void phone() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(CAMERA);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    // Job 2
    @Test
    public void filterSwitchRunsOverlayWithManualStopAndOffStopsBoth() {
        start();
        long before = System.currentTimeMillis();
        // Turning the filter on by hand arms alarm 3000000 to fire Alarmstop_Receive at the next
        // 06:00.
        Night_Shift.filterSwitch.performClick();
        ScheduledAlarm stop = alarm(3000000);
        assertEquals(Alarmstop_Receive.class.getName(), target(stop));
        assertNext(before, stop.triggerAtTime, ScheduleConstants.manualStopHour, ScheduleConstants.manualStopMinute);
        // Overlay_Service is only recorded as started until run() creates it, which adds its
        // layout to the window manager.
        ServiceController<Overlay_Service> service = run(assertStarted());
        assertTrue(overlayWindows().contains(service.get().overlayLayout));
        // No Intensity is stored here, so the tint's alpha is 60.
        assertTint(60);

        // The second click cancels the manual-stop alarm and stops the service.
        Night_Shift.filterSwitch.performClick();
        assertNull(alarm(3000000));
        assertStopped();
        // Destroying the service, as the system would after the stop, is what removes its layout
        // from the window manager.
        service.destroy();
        assertFalse(overlayWindows().contains(service.get().overlayLayout));
    }

    // Job 3
    @Test
    public void intensityPreviewsWithoutOverlayAndRetintsARunningOne() {
        start();
        // With no overlay running, sliding stores the value and starts a preview overlay;
        // releasing the bar stops it.
        slide(Night_Shift.intensitySeekBar, 30);
        assertEquals(30, prefs.getInt("Intensity", 0));
        assertStarted();
        release(Night_Shift.intensitySeekBar);
        assertStopped();

        // Once an overlay runs, sliding retints it; idle lets any posted update reach the view.
        run(new Intent(app, Overlay_Service.class));
        slide(Night_Shift.intensitySeekBar, 90);
        idle();
        assertTint(90);
        assertEquals(90, prefs.getInt("Intensity", 0));
    }

    // Job 4
    @Test
    public void brightnessAsksForWriteSettingsThenWritesWithFloor20() {
        // WRITE_SETTINGS is refused, so releasing the bar sends the user to this package's
        // write-settings page and leaves brightness at 128.
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        Night_Shift activity = start();
        SeekBar bar = Night_Shift.brightnessSeekBar;
        bar.setProgress(100);
        release(bar);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());
        assertEquals("package:" + app.getPackageName(), page.getDataString());
        assertEquals(128, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        bar.setProgress(5);
        release(bar);
        // Progress 5 is raised to the floor of 20, and the window brightness becomes 20/255, about
        // 0.078.
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(20 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        bar.setProgress(150);
        release(bar);
        // Values above the floor pass through: 150 is written as is, and the window gets 150/255,
        // about 0.588.
        assertEquals(150, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(150 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
    }

    // Job 5
    @Test
    public void overlayDialogOpensSystemPageAndItsResultResetsTheScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        // A stored notification switch and intensity of 50 make the reset after the result
        // visible.
        prefs.edit().putString("notiS", "true").putInt("Intensity", 50).apply();
        Night_Shift activity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handler finish before the started activity is read.
        idle();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.intent.getAction());
        assertEquals("package:" + app.getPackageName(), page.intent.getDataString());
        assertEquals(10001, page.requestCode);

        // A cancelled result stores "false", turns the notification switch off and resets
        // intensity to 0.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertEquals("false", prefs.getString("permission", ""));
        assertFalse(Night_Shift.notificationSwitch.isChecked());
        assertEquals(0, Night_Shift.intensitySeekBar.getProgress());
        // Even a granted result stores "true" yet leaves intensity at 0 and starts no service.
        Night_Shift.intensitySeekBar.setProgress(50);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, null);
        assertEquals("true", prefs.getString("permission", ""));
        assertEquals(0, Night_Shift.intensitySeekBar.getProgress());
        assertNull(shadowOf(app).getNextStartedService());
    }

    // Job 6
    @Test
    public void notificationSwitchPostsOngoingNotificationAndOffCancelsIt() {
        start();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Switching on posts an ongoing notification under NOTIFICATION_ID whose content view is
        // notificationlayout.
        Night_Shift.notificationSwitch.performClick();
        Notification posted = notifications.getNotification(ScheduleConstants.NOTIFICATION_ID);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.notificationlayout, posted.contentView.getLayoutId());
        assertEquals("true", prefs.getString("notiS", ""));

        // Switching off removes the notification and stores "false".
        Night_Shift.notificationSwitch.performClick();
        assertEquals(0, notifications.size());
        assertEquals("false", prefs.getString("notiS", ""));
    }

    // Job 9
    @Test
    public void scheduleSwitchTakesOverFromManualStopAndOffCancelsItsAlarms() {
        Night_Shift activity = start();
        ToggleButton schedule = activity.findViewById(R.id.switchscheduled);
        // The filter is switched on by hand first, so its manual-stop alarm exists for the
        // schedule to replace.
        Night_Shift.filterSwitch.performClick();
        long before = System.currentTimeMillis();
        // Turning the schedule on stores "cs" with the default times, cancels alarm 3000000 and
        // arms the on and off alarms. Their formatted times appear on the main screen.
        schedule.performClick();
        assertEquals("true", prefs.getString("OnStatus", ""));
        assertEquals("cs", prefs.getString("mode", ""));
        assertEquals(ScheduleConstants.onHour, prefs.getInt("hourOn", -1));
        assertEquals(ScheduleConstants.offHour, prefs.getInt("hourOff", -1));
        assertNull(alarm(3000000));
        ScheduledAlarm on = alarm(1000000), off = alarm(2000000);
        assertEquals(Alarm_Receiver.class.getName(), target(on));
        assertEquals(Alarmstop_Receive.class.getName(), target(off));
        assertNext(before, on.triggerAtTime, ScheduleConstants.onHour, ScheduleConstants.onMinute);
        assertNext(before, off.triggerAtTime, ScheduleConstants.offHour, ScheduleConstants.offMinute);
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        assertEquals(format.format(new Date(on.triggerAtTime)), Night_Shift.sunsetText.getText().toString());
        assertEquals(format.format(new Date(off.triggerAtTime)), Night_Shift.sunriseText.getText().toString());

        // With the overlay listed as running, turning the schedule off cancels both alarms, stops
        // the service and unchecks the filter.
        running();
        schedule.performClick();
        assertEquals("false", prefs.getString("OnStatus", ""));
        assertNull(alarm(1000000));
        assertNull(alarm(2000000));
        assertStopped();
        assertFalse(Night_Shift.filterSwitch.isChecked());
    }

    @Test
    public void nextStartRestoresScheduleWithUsersTimesAndFilterArmsNoManualStop() {
        // A schedule left on with custom times 21:30 and 07:15 must be restored when the activity
        // next starts.
        prefs.edit().putString("OnStatus", "true").putString("mode", "cs").putInt("hourOn", 21)
                .putInt("minuteOn", 30).putInt("hourOff", 7).putInt("minuteOff", 15).apply();
        long before = System.currentTimeMillis();
        Night_Shift activity = start();
        assertTrue(((ToggleButton) activity.findViewById(R.id.switchscheduled)).isChecked());
        assertNext(before, alarm(1000000).triggerAtTime, 21, 30);
        assertNext(before, alarm(2000000).triggerAtTime, 7, 15);
        // While the schedule is on, switching the filter on starts the overlay but arms no manual
        // stop.
        Night_Shift.filterSwitch.performClick();
        assertStarted();
        assertNull(alarm(3000000));
    }

    // Job 14
    @Test
    public void everySixthBackShowsRateDialogAndLaterFinishes() {
        // The first five back presses finish at once; "ratingCnt" persists across starts, so the
        // sixth start shows the rate dialog instead.
        for (int i = 0; i < 5; i++) {
            Night_Shift activity = start();
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
        Night_Shift activity = start();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Declining finishes the activity without storing ratingGiven.
        rateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(prefs.getBoolean("ratingGiven", false));
    }

    @Test
    public void rateOkOpensMarketAndThenBackJustFinishes() {
        // A stored count of 5 makes this start's back press the one that shows the dialog.
        prefs.edit().putInt("ratingCnt", 5).apply();
        Night_Shift activity = start();
        activity.onBackPressed();
        rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The positive answer opens this package's market page and finishes.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(activity.isFinishing());

        // With the count reset to 5, the earlier positive answer still keeps back from showing the
        // dialog again.
        prefs.edit().putInt("ratingCnt", 5).apply();
        Night_Shift again = start();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // Job 15
    @Test
    public void cameraAskedOnFirstStartAgainAfterDenialAndGrantStored() {
        // With the camera denied, the first start asks for it with request code 1.
        shadowOf(app).denyPermissions(CAMERA);
        Night_Shift activity = start();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Rationale still allowed marks a plain denial: "denied" is stored and the next
        // answerCamera shows Night_Shift asked again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        answerCamera(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("denied", prefs.getString("camerapermission", ""));

        // A later grant stores "true".
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        shadowOf(app).grantPermissions(CAMERA);
        answerCamera(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("true", prefs.getString("camerapermission", ""));
    }

    @Test
    public void cameraRefusedForGoodLeadsToAppSettingsAndIsNotAskedAgain() {
        shadowOf(app).denyPermissions(CAMERA);
        Night_Shift activity = start();
        // Denied with no rationale allowed counts as refused for good: "never" is stored and a
        // dialog offers the app settings.
        answerCamera(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("never", prefs.getString("camerapermission", ""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // A new start after "never" makes no camera request.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    /** The system's permission screen answers the app's camera request. */
    private static void answerCamera(Activity activity, int result) {
        // Robolectric shows a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Sending back a result with one name and one result answers
        // it as the system screen would.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(CAMERA, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private Night_Shift start() {
        // setup() takes the activity through create, start and resume, so its views and static
        // fields are ready.
        return Robolectric.buildActivity(Night_Shift.class).setup().get();
    }

    private Intent assertStarted() {
        // Returns the start intent so run() can build the service from exactly what Night_Shift
        // sent.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(Overlay_Service.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The system runs Overlay_Service. */
    private ServiceController<Overlay_Service> run(Intent intent) {
        // Creates the service from the intent and calls onStartCommand with flags 0 and start id
        // 1.
        ServiceController<Overlay_Service> service = Robolectric.buildService(Overlay_Service.class, intent).create().startCommand(0, 1);
        running();
        return service;
    }

    /** The phone lists Overlay_Service as running. */
    private void running() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, Overlay_Service.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
    }

    private void assertStopped() {
        assertEquals(Overlay_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** The phone's WRITE_SETTINGS grant, which Settings.System.canWrite reads. */
    private void setWriteSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** The overlay shows colormode["color"] (0, Amber) at this alpha. */
    private void assertTint(int alpha) {
        // The expected drawable is built and alpha-scaled the same way, so the full ARGB colours
        // compare.
        ColorDrawable expected = new ColorDrawable(app.getResources().getIntArray(R.array.colormode)[0]);
        expected.setAlpha(alpha);
        assertEquals(expected.getColor(), ((ColorDrawable) Overlay_Service.overlayView.getBackground()).getColor());
    }

    private List<android.view.View> overlayWindows() {
        // The shadow window manager lists every view currently added to it.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        return windows.getViews();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog rateDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The user moves the bar to this value. */
    private static void slide(SeekBar bar, int value) {
        Bundle args = new Bundle();
        // The accessibility set-progress action moves the bar as a user would, so listeners see a
        // user change. Plain setProgress, as in the brightness test, does not.
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, value);
        assertTrue(bar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, args));
    }

    private static void release(SeekBar bar) {
        // Calls the bar's listener directly, as if the finger had lifted.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String target(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    /** The scheduled alarm whose PendingIntent has this request code, or null. */
    static ScheduledAlarm alarm(int requestCode) {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        return null;
    }
}
