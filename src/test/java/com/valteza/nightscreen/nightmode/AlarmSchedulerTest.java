/*
 * Robolectric tests that call AlarmScheduler.scheduleAlarms on the app context with values written
 * to the "IDvalue" preferences. They then read back what the shadow AlarmManager recorded, finding
 * each alarm by request code through NightShiftTest.alarm. One test places custom times just
 * behind and just ahead of now to check the rollover to tomorrow. The other stores custom times
 * under mode "ss" and checks they are ignored. assertNext is static so NightShiftTest can reuse
 * the same window check.
 */
package com.valteza.nightscreen.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import unnamed.AlarmScheduler;

/** The schedule's rules: which times the on and off alarms take, today or tomorrow. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("IDvalue", 0);

    @Test
    public void customTimeStillAheadFiresTodayAndPassedOneTomorrow() throws Exception {
        // passed is one minute back and ahead is two minutes on, both with seconds zeroed. At
        // 10:00:45 that gives 09:59:00, already gone, so nextTime moves it to tomorrow, and
        // 10:02:00, still ahead, so nextTime keeps today. The two-minute lead keeps ahead in the
        // future even if the clock crosses a minute boundary mid-test. Near midnight it still
        // holds: at 00:00:30, passed is 23:59 yesterday and nextTime gives 23:59 today, which is
        // exactly passed plus one day.
        Calendar passed = minuteFromNow(-1), ahead = minuteFromNow(2);
        prefs.edit().putString("mode", "cs")
                .putInt("hourOn", passed.get(Calendar.HOUR_OF_DAY)).putInt("minuteOn", passed.get(Calendar.MINUTE))
                .putInt("hourOff", ahead.get(Calendar.HOUR_OF_DAY)).putInt("minuteOff", ahead.get(Calendar.MINUTE)).apply();
        AlarmScheduler.scheduleAlarms(app);
        // Shifting passed by a day gives the instant nextTime should have chosen for the on alarm.
        passed.add(Calendar.DAY_OF_MONTH, 1);
        // 1000000 is the on alarm (Alarm_Receiver) and 2000000 the off alarm (Alarmstop_Receive),
        // the request codes AlarmScheduler uses.
        ScheduledAlarm on = NightShiftTest.alarm(1000000), off = NightShiftTest.alarm(2000000);
        assertEquals(passed.getTimeInMillis(), on.triggerAtTime);
        assertEquals(ahead.getTimeInMillis(), off.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, on.type);
        assertEquals(AlarmManager.INTERVAL_DAY, off.interval);
    }

    @Test
    public void sunsetModeIgnoresCustomTimes() throws Exception {
        // The stored 21:30 and 07:15 must lose to ScheduleConstants' 18:00 and 06:00 because mode
        // is "ss".
        prefs.edit().putString("mode", "ss").putInt("hourOn", 21).putInt("minuteOn", 30)
                .putInt("hourOff", 7).putInt("minuteOff", 15).apply();
        // Taken before scheduling so assertNext can bound the trigger time from below.
        long before = System.currentTimeMillis();
        AlarmScheduler.scheduleAlarms(app);
        assertNext(before, NightShiftTest.alarm(1000000).triggerAtTime, 18, 0);
        assertNext(before, NightShiftTest.alarm(2000000).triggerAtTime, 6, 0);
    }

    /**
     * Seconds and milliseconds are zeroed to match nextTime, so exact millisecond equality can
     * hold.
     */
    private static Calendar minuteFromNow(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    /** at is hour:minute:00 and the first such time after before. */
    static void assertNext(long before, long at, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(at);
        assertEquals(hour, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, time.get(Calendar.MINUTE));
        assertEquals(0, time.get(Calendar.SECOND));
        // nextTime picks the first matching time strictly after now, so it lies at most one day
        // later. For example, with before at 18:00:00.500 and hour 18, the alarm is tomorrow's
        // 18:00:00.000, which is 500 ms under a day ahead.
        assertTrue(at > before && at <= before + AlarmManager.INTERVAL_DAY);
    }
}
