package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.valteza.nightscreen.nightmode.Alarm_Receiver;
import com.valteza.nightscreen.nightmode.Alarmstop_Receive;
import com.valteza.nightscreen.nightmode.Night_Shift;
import com.valteza.nightscreen.nightmode.custom_timer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Arms the schedule's daily on and off alarms from the "IDvalue" preferences and shows their times.
 * The PendingIntents match the ones Night_Shift cancels: 1000000 for Alarm_Receiver (flags 0) and
 * 2000000 for Alarmstop_Receive (FLAG_UPDATE_CURRENT).
 */
public final class AlarmScheduler {

    /**
     * Mode "ss" takes the sunset and sunrise times of ScheduleConstants; any other mode ("cs", or
     * the "on"/"off" written by the time rows) takes the stored custom times.
     */
    public static void scheduleAlarms(Context context) throws ParseException {
        SharedPreferences prefs = context.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        Calendar on, off;
        if (prefs.getString("mode", "").equals("ss")) {
            on = nextTime(ScheduleConstants.onHour, ScheduleConstants.onMinute);
            off = nextTime(ScheduleConstants.offHour, ScheduleConstants.offMinute);
        } else {
            on = nextTime(prefs.getInt("hourOn", ScheduleConstants.onHour), prefs.getInt("minuteOn", ScheduleConstants.onMinute));
            off = nextTime(prefs.getInt("hourOff", ScheduleConstants.offHour), prefs.getInt("minuteOff", ScheduleConstants.offMinute));
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent onIntent = PendingIntent.getBroadcast(context, 1000000, new Intent(context, Alarm_Receiver.class), 0);
        PendingIntent offIntent = PendingIntent.getBroadcast(context, 2000000, new Intent(context, Alarmstop_Receive.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, on.getTimeInMillis(), AlarmManager.INTERVAL_DAY, onIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, off.getTimeInMillis(), AlarmManager.INTERVAL_DAY, offIntent);

        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        String onLabel = format.format(on.getTime()), offLabel = format.format(off.getTime());
        setText(Night_Shift.sunsetText, onLabel);
        setText(Night_Shift.sunriseText, offLabel);
        setText(custom_timer.onText, onLabel);
        setText(custom_timer.offText, offLabel);
    }

    /**
     * Re-arms the alarms and labels of a schedule left on, printing a ParseException as the other
     * callers do.
     */
    public static void restoreSchedule(Context context) {
        try {
            scheduleAlarms(context);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Today at hour:minute:00, or tomorrow when that is not after now.
     */
    static Calendar nextTime(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar time = (Calendar) now.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (time.compareTo(now) <= 0) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        return time;
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
