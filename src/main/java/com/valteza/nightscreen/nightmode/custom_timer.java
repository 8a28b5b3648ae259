/*
 * Lets the user choose between schedule mode "ss" and custom mode "cs", and stores that choice and
 * the picked on and off times in the "IDvalue" shared preferences. After each change it calls
 * AlarmScheduler.scheduleAlarms. onCreate reads the stored mode to decide which indicator image
 * and whether the on/off time rows are shown. The two mode listeners flip the static scheduleMode
 * flag and save it, and onDestroy writes that flag back as the mode string. The on and off row
 * listeners set settingOn before opening a TimePickerDialog, so the shared TimeSetHandler and
 * saveAlarmTime know which pair of keys to write.
 */
package com.valteza.nightscreen.nightmode;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valteza.nighscreen.nightmode.R;

import java.text.ParseException;
import java.util.Calendar;

import unnamed.AlarmScheduler;
import unnamed.ScrollUtils;

public class custom_timer extends AppCompatActivity {

    LinearLayout ssLayout, csLayout;
    private SharedPreferences.Editor editor;
    static SharedPreferences preferences;
    /**
     * Static, so the last mode chosen carries over between instances. True stands for "ss" and
     * false for "cs", and onDestroy saves it in that form.
     */
    static boolean scheduleMode = true;
    LinearLayout onLayout, offLayout, onOffLayout;
    /**
     * Static, so these always refer to the views of the most recently created instance.
     */
    public static TextView onText, offText;
    RelativeLayout customBackLayout;
    ImageView csImage,ssImage;
    TextView turnOffText, turnOnText;
    Calendar calendar;
    ScrollView scheduleScroll;
    TimePickerDialog timePicker;
    /**
     * One listener serves both pickers, and the settingOn value at the moment a time is picked
     * decides whether the on or the off keys are written.
     */
    protected TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetHandler();
    /**
     * Set to true by the on row and false by the off row before the picker opens; saveAlarmTime
     * reads it.
     */
    boolean settingOn;
    AlarmManager alarmManager;
    int requestCode = 1;

    /**
     * Stores only the hour (0-23) and minute of theTime, so any day added by TimeSetHandler is
     * dropped. A ParseException from the scheduler is only printed, and the saved time stays in
     * place even when rescheduling fails.
     */
    public void saveAlarmTime(Calendar theTime) {
        if (settingOn) {
            editor = preferences.edit();
            editor.putInt("hourOn", theTime.get(Calendar.HOUR_OF_DAY));
            editor.putInt("minuteOn", theTime.get(Calendar.MINUTE));
            editor.apply();
            try {
                AlarmScheduler.scheduleAlarms(custom_timer.this);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            editor = preferences.edit();
            editor.putInt("hourOff", theTime.get(Calendar.HOUR_OF_DAY));
            editor.putInt("minuteOff", theTime.get(Calendar.MINUTE));
            editor.apply();
            try {
                AlarmScheduler.scheduleAlarms(custom_timer.this);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds today's date at the picked hour and minute with seconds set to 0, then moves it one
     * day ahead if it is not later than now. Picking 07:00 at 22:30 gives 07:00 tomorrow, while
     * picking 23:00 gives 23:00 today. Picking the current minute, such as 07:00 at 07:00:30,
     * gives 07:00:00 today, which is earlier than now, so it also moves to tomorrow.
     */
    class TimeSetHandler implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            Calendar now = Calendar.getInstance();
            Calendar alarmTime = (Calendar) now.clone();
            alarmTime.setTimeInMillis(System.currentTimeMillis());
            alarmTime.set(Calendar.HOUR_OF_DAY, hour);
            alarmTime.set(Calendar.MINUTE, minute);
            alarmTime.set(Calendar.SECOND, 0);

            if (alarmTime.compareTo(now) <= 0) {
                alarmTime.add(Calendar.DATE, 1);
            }

            saveAlarmTime(alarmTime);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, so this call sets the exit animation for that
        // finish.
        overridePendingTransition(R.anim.left_out, R.anim.right_out);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate and setContentView, so the window is full screen
        // from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycustomtimer);
        // Reassigns the static preferences field each time an instance is created.
        preferences = getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        calendar = Calendar.getInstance();

        ssLayout = findViewById(R.id.sslayout);
        scheduleScroll = findViewById(R.id.scrollschedule);
        ScrollUtils.configure(scheduleScroll);
        onLayout = findViewById(R.id.onLay);
        offLayout = findViewById(R.id.offLay);
        csLayout = findViewById(R.id.cslayout);
        onOffLayout = findViewById(R.id.onofflayout);
        csImage = findViewById(R.id.imgcs);
        ssImage = findViewById(R.id.imgss);
        offText = findViewById(R.id.txtcoff);
        onText = findViewById(R.id.txtcon);
        turnOffText = findViewById(R.id.txtturnoff);
        turnOnText = findViewById(R.id.txtturnon);
        customBackLayout = findViewById(R.id.customback);

       // Any stored mode other than "ss" takes the custom branch, including "on" or "off" left
       // behind by the time row listeners.
       if (preferences.getString("mode", "ss").equals("ss")) {
            scheduleMode = true;
            onOffLayout.setVisibility(View.INVISIBLE);
            csImage.setVisibility(View.INVISIBLE);
            ssImage.setVisibility(View.VISIBLE);
        } else {
            scheduleMode = false;
            onOffLayout.setVisibility(View.VISIBLE);
           csImage.setVisibility(View.VISIBLE);
           ssImage.setVisibility(View.INVISIBLE);
            // Copies text from Night_Shift's static views, so those views must already be set when
            // this activity opens.
            onText.setText(Night_Shift.sunsetText.getText());
            offText.setText(Night_Shift.sunriseText.getText());
        }

        ssLayout.setOnClickListener(new ScheduleModeClickListener());
        csLayout.setOnClickListener(new CustomModeClickListener());
        onLayout.setOnClickListener(new OnTimeClickListener());
        offLayout.setOnClickListener(new OffTimeClickListener());
        customBackLayout.setOnClickListener(new FinishClickListener());
    }

    /**
     * Writes "ss" or "cs" from scheduleMode, which replaces any "on" or "off" value the time row
     * listeners stored. commit writes synchronously.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduleMode) {
            editor = preferences.edit();
            editor.putString("mode", "ss");
            editor.commit();
        } else {
            editor = preferences.edit();
            editor.putString("mode", "cs");
            editor.commit();
        }
    }

    /**
     * Closes the screen with the same exit animation that onBackPressed uses.
     */
    class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.left_out, R.anim.right_out);
        }
    }

    class ScheduleModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // commit saves the mode synchronously, so the write finishes before scheduleAlarms
            // runs. The views then return to the layout that onCreate shows for "ss".
            scheduleMode = true;
            editor = preferences.edit();
            editor.putString("mode", "ss");
            editor.commit();
            onOffLayout.setVisibility(View.INVISIBLE);
            csImage.setVisibility(View.INVISIBLE);
            ssImage.setVisibility(View.VISIBLE);
            try {
                AlarmScheduler.scheduleAlarms(custom_timer.this);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    class CustomModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Mirrors the schedule listener, showing the on/off rows and the "cs" indicator before
            // rescheduling.
            scheduleMode = false;
            editor = preferences.edit();
            editor.putString("mode", "cs");
            editor.commit();
            onOffLayout.setVisibility(View.VISIBLE);
            csImage.setVisibility(View.VISIBLE);
            ssImage.setVisibility(View.INVISIBLE);

            try {
                AlarmScheduler.scheduleAlarms(custom_timer.this);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    class OnTimeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Stores mode "on" until onDestroy or a mode listener overwrites it. The picker opens
            // at the time captured in onCreate, not the current time, and the false argument
            // selects 12-hour display.
            settingOn = true;
            editor = preferences.edit();
            editor.putString("mode", "on");
            editor.commit();

            timePicker = new TimePickerDialog(custom_timer.this,
                    timeSetListener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false
            );
            timePicker.show();
        }
    }

    class OffTimeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same as the on row, except that settingOn becomes false and the mode "off" is
            // stored, so the picked time goes to hourOff and minuteOff.
            settingOn = false;
            editor = preferences.edit();
            editor.putString("mode", "off");
            editor.commit();
            timePicker = new TimePickerDialog(custom_timer.this,
                    timeSetListener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false
            );
            timePicker.show();
        }
    }
}
