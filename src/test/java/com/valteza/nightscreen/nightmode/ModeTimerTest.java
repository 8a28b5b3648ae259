/*
 * Robolectric tests for two screens opened the way a user reaches them: clicking a row on
 * Night_Shift and building the activity from the intent it started. The Mode tests check the tick,
 * the "color" preference and the overlay. With no overlay running, a tap starts a preview that
 * back stops. With an overlay running, a tap recolours it in place. The custom_timer tests check
 * the "mode" preference, the on/off rows' visibility, the re-armed alarms and the shown labels.
 * State passes through the shared "IDvalue" preferences and the static views of Night_Shift,
 * custom_timer and Overlay_Service.
 */
package com.valteza.nightscreen.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.valteza.nighscreen.nightmode.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Job 8 (Mode) and job 10 (custom_timer), each opened from its row on Night_Shift. */
@RunWith(RobolectricTestRunner.class)
public class ModeTimerTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
    /**
     * Assigned by each Mode test before row() or ticked() read it.
     */
    Mode mode;
    /**
     * Assigned by each custom_timer test before pick() reads it.
     */
    custom_timer timer;

    /** Opens Night_Shift (overlay allowed, no camera request) and the screen its row starts. */
    <T extends Activity> T openFromMain(int row, Class<T> screen) {
        // The same overlay and brightness setup NightShiftTest uses, so Night_Shift opens without
        // its overlay-permission dialog.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // "never" keeps Night_Shift from requesting the camera on start, as NightShiftTest's
        // refused-for-good test shows.
        prefs.edit().putString("camerapermission", "never").apply();
        Robolectric.buildActivity(Night_Shift.class).setup().get().findViewById(row).performClick();
        // Building from the started intent gives the screen the same intent it would get on a
        // device.
        T opened = Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
        // Clears services Night_Shift started while opening, so later getNextStartedService checks
        // see only what the opened screen does.
        shadowOf(app).clearStartedServices();
        return opened;
    }

    View row(int i) {
        // Runs pending main-looper work so the ListView has laid out its rows; getChildAt only
        // returns views that exist on screen, so i matches the list position only while the list
        // is at the top.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) mode.findViewById(R.id.lstmode)).getChildAt(i);
    }

    boolean ticked(int i) {
        return row(i).findViewById(R.id.imgcheck).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tapStartsPreviewMovesTickAndBackStopsIt() {
        // Stored colour 2 means Mode should open with row 2 ticked.
        prefs.edit().putInt("color", 2).apply();
        mode = openFromMain(R.id.modeLay, Mode.class);
        assertTrue(ticked(2));
        assertFalse(ticked(4));
        row(4).findViewById(R.id.listRow).performClick();
        assertEquals(4, prefs.getInt("color", 0));
        // No overlay is running, so the tap starts Overlay_Service as a preview of the chosen
        // colour.
        assertEquals(Overlay_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The main screen's mode label takes the chosen entry of the R.array.mode names.
        assertEquals(app.getResources().getStringArray(R.array.mode)[4], Night_Shift.modeText.getText().toString());
        assertTrue(ticked(4));
        assertFalse(ticked(2));
        // Back from a preview stops the service and leaves the main filter switch off.
        mode.onBackPressed();
        assertEquals(Overlay_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(Night_Shift.filterSwitch.isChecked());
    }

    @Test
    public void tapRecoloursRunningOverlayAndBackRowKeepsIt() {
        // Creates and starts the service directly, then lists it as running, so Mode sees an
        // overlay already on.
        Robolectric.buildService(Overlay_Service.class).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, Overlay_Service.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        mode = openFromMain(R.id.modeLay, Mode.class);
        row(3).findViewById(R.id.listRow).performClick();
        // Lets any posted recolouring reach the overlay view before its colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        int colour = ((ColorDrawable) Overlay_Service.overlayView.getBackground()).getColor();
        // Masking with 0xFFFFFF compares only the RGB bits, since the overlay's alpha need not
        // match the array entry's.
        assertEquals(app.getResources().getIntArray(R.array.colormode)[3] & 0xFFFFFF, colour & 0xFFFFFF);
        // A running overlay is recoloured in place, with no new service start.
        assertNull(shadowOf(app).getNextStartedService());
        // Unlike onBackPressed in the previous test, the modeback button finishes without stopping
        // the overlay, and the filter switch stays on.
        mode.findViewById(R.id.modeback).performClick();
        assertTrue(mode.isFinishing());
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(Night_Shift.filterSwitch.isChecked());
    }

    /** The last alarm armed with this request code: the receiver it fires, daily, at the next hour:minute. */
    void assertAlarm(int requestCode, Class<?> receiver, int hour, int minute) {
        // The loop keeps the last match rather than the first, so a re-armed alarm wins over an
        // earlier one with the same code. If none matches, found stays null and the next line
        // fails with a NullPointerException.
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                found = alarm;
            }
        }
        assertEquals(receiver.getName(), shadowOf(found.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, found.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(found.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        // The trigger must be in the future and at most 25 hours away, a day plus one hour.
        long ahead = found.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR);
    }

    /**
     * Uses the same "hh:mm a" pattern and default locale as AlarmScheduler. In an English locale,
     * label(21, 45) gives "09:45 PM".
     */
    static String label(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(time.getTime());
    }

    /**
     * Clicks the row, takes the newest dialog as its TimePickerDialog, sets the time and confirms
     * with the positive button.
     */
    void pick(int row, int hour, int minute) {
        timer.findViewById(row).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void customAndSunsetRowsStoreModeAndRearmAlarms() {
        // Starts in "ss" with custom times 20:30 and 05:15 stored, so switching to "cs" can be
        // seen to use them.
        prefs.edit().putString("mode", "ss").putInt("hourOn", 20).putInt("minuteOn", 30)
                .putInt("hourOff", 5).putInt("minuteOff", 15).apply();
        timer = openFromMain(R.id.switchlayout, custom_timer.class);
        // Picking the custom row stores "cs", shows the on/off rows and re-arms both alarms from
        // the stored times.
        timer.findViewById(R.id.cslayout).performClick();
        assertEquals("cs", prefs.getString("mode", ""));
        assertEquals(View.VISIBLE, timer.findViewById(R.id.onofflayout).getVisibility());
        assertAlarm(1000000, Alarm_Receiver.class, 20, 30);
        assertAlarm(2000000, Alarmstop_Receive.class, 5, 15);
        // Back to sunset mode: the rows hide and the alarms return to 18:00 and 06:00, whatever
        // custom times are stored.
        timer.findViewById(R.id.sslayout).performClick();
        assertEquals("ss", prefs.getString("mode", ""));
        assertEquals(View.INVISIBLE, timer.findViewById(R.id.onofflayout).getVisibility());
        assertAlarm(1000000, Alarm_Receiver.class, 18, 0);
        assertAlarm(2000000, Alarmstop_Receive.class, 6, 0);
    }

    @Test
    public void onAndOffRowsStorePickedTimesRearmAndShowThem() {
        prefs.edit().putString("mode", "cs").apply();
        timer = openFromMain(R.id.switchlayout, custom_timer.class);
        // The picked on time is stored, re-arms alarm 1000000 and shows on both
        // custom_timer.onText and Night_Shift.sunsetText.
        pick(R.id.onLay, 21, 45);
        assertEquals(21, prefs.getInt("hourOn", 0));
        assertEquals(45, prefs.getInt("minuteOn", 0));
        assertAlarm(1000000, Alarm_Receiver.class, 21, 45);
        assertEquals(label(21, 45), custom_timer.onText.getText().toString());
        assertEquals(label(21, 45), Night_Shift.sunsetText.getText().toString());
        pick(R.id.offLay, 7, 5);
        assertEquals(7, prefs.getInt("hourOff", 0));
        assertEquals(5, prefs.getInt("minuteOff", 0));
        assertAlarm(2000000, Alarmstop_Receive.class, 7, 5);
        assertEquals(label(7, 5), custom_timer.offText.getText().toString());
        // Picking the off time leaves the on label as it was.
        assertEquals(label(21, 45), custom_timer.onText.getText().toString());
    }
}
