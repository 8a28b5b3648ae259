/*
 * Runs the main screen of a screen-filter app: its switches and sliders start or stop
 * Overlay_Service, tune the overlay's intensity, set system brightness, post an ongoing control
 * notification and arm on and off alarms. Most state lives in the SharedPreferences file
 * "IDvalue". Keys such as "permission", "Intensity", "notiS" and "OnStatus" are written here and
 * read back on the next onCreate, which restores the widgets before their listeners are attached.
 * Actions that need the overlay grant call ensureOverlayPermission first and then check the stored
 * "permission" flag. Alarms use fixed PendingIntent request codes so that later calls can cancel
 * them.
 */
package com.valteza.nightscreen.nightmode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valteza.nighscreen.nightmode.R;

import java.text.ParseException;
import java.util.Calendar;

import unnamed.AdLoader;
import unnamed.AlarmScheduler;
import unnamed.ScheduleConstants;
import unnamed.ScrollUtils;

/**
 * The inner listener classes read and write the outer fields directly, so onCreate must set prefs,
 * the switches and the seek bars before any listener can fire.
 */
public class Night_Shift extends AppCompatActivity {


    /**
     * These are static, so they outlive this instance. bindViews reassigns them on every onCreate.
     */
    public static SeekBar intensitySeekBar, brightnessSeekBar;
    public static ToggleButton notificationSwitch, filterSwitch;
    /**
     * Holds the last intensity forwarded to a running overlay. IntensitySeekListener updates it
     * only while the service runs.
     */
    public static int currentIntensity = 0;
    View centerView;
    SharedPreferences prefs;
    WindowManager.LayoutParams windowParams;
    AlarmManager alarmManager;
    ToggleButton scheduledSwitch;
    /**
     * Set when FilterToggleListener arms the manual stop alarm and cleared when its off branch
     * cancels that alarm.
     */
    boolean alarmArmed = false;
    LinearLayout arrowLayout, contentLayout;
    RelativeLayout switchLayout, modeLayout, settingLayout;
    private ContentResolver contentResolver;
    private Window window;
    /**
     * System brightness on the 0–255 scale. It is read in onResume or readSystemBrightness, and
     * BrightnessSeekListener writes it back.
     */
    private int brightness;
    /**
     * Set to this activity in onCreate. It is the Context used for PendingIntents, permission
     * checks and starting the settings pages.
     */
    public static Context appContext;
    private InterstitialAd settingsInterstitial, modeInterstitial, plainInterstitial;
    ScrollView scrollView;
    public static TextView sunriseText, sunsetText, modeText;
    AdView bannerAd;
    View enableNowView;
    /**
     * callIntent carries the action "call" and is reused for every intensity broadcast, with its
     * extras overwritten each time.
     */
    public Intent callIntent, alarmIntent;

    /**
     * checkCallingOrSelfPermission also counts this app's own grant, so this is true once the
     * camera permission is granted.
     */
    private boolean hasCameraPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With no active network, getActiveNetworkInfo returns null. The call on it throws inside the
     * try, and the method falls through to false.
     */
    private boolean isNetworkReachable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Opens this app's system details page, where a permission refused with "never ask again" can
     * still be granted. The flags start it in its own task and keep it out of the back stack and
     * recent apps.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + appContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        appContext.startActivity(intent);
    }


    /**
     * Unlike isNetworkReachable, this checks for null first and needs a fully connected network,
     * not one that is still connecting.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Builds the interstitial shown before the settings screen. Closing the ad is what opens
     * Setting, so the user still arrives there after the ad.
     */
    private InterstitialAd createSettingsAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                Intent i = new Intent(Night_Shift.this, Setting.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_in);
            }
        });
        return interstitialAd;
    }


    /**
     * If the ad has loaded, showing it moves navigation into onAdClosed. Otherwise Setting opens
     * at once with the same flag and transition.
     */
    private void openSettings() {
        if (settingsInterstitial != null && settingsInterstitial.isLoaded()) {
            settingsInterstitial.show();
        } else {
            Intent i = new Intent(Night_Shift.this, Setting.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_in);
        }
    }

    /**
     * Must run after createSettingsAd has assigned settingsInterstitial.
     */
    private void loadSettingsAd() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .setRequestAgent("android_studio:ad_template")
                        .build();
        settingsInterstitial.loadAd(adRequest);
    }

    /**
     * Follows the same pattern for the mode screen. Here the close callback checks overlay
     * permission first and opens Mode only when the stored flag is "true".
     */
    private InterstitialAd createModeAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                ensureOverlayPermission();
                if (prefs.getString("permission", "").equals("true")) {
                    startActivity(new Intent(Night_Shift.this, Mode.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_in);
                }

            }
        });
        return interstitialAd;
    }

    /**
     * ensureOverlayPermission may only show a dialog and return. On first use the flag can
     * therefore still be unset, and Mode does not open on this tap.
     */
    private void openModeScreen() {
        if (modeInterstitial != null && modeInterstitial.isLoaded()) {
            modeInterstitial.show();
        } else {
            ensureOverlayPermission();
            if (prefs.getString("permission", "").equals("true")) {
                startActivity(new Intent(Night_Shift.this, Mode.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_in);
            }
        }

    }

    private void loadModeAd() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .setRequestAgent("android_studio:ad_template")
                        .build();
        modeInterstitial.loadAd(adRequest);
    }

    /**
     * An interstitial with no follow-up action. FilterToggleListener shows it when the filter
     * starts.
     */
    private InterstitialAd createPlainAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            }
        });
        return interstitialAd;
    }


    /**
     * Does nothing if the ad has not finished loading.
     */
    private void showPlainAd() {
        if (plainInterstitial != null && plainInterstitial.isLoaded()) {
            plainInterstitial.show();
        }
    }


    private void loadPlainAd() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .setRequestAgent("android_studio:ad_template")
                        .build();
        plainInterstitial.loadAd(adRequest);
    }


    /**
     * Looks up each widget in activitynightshift and fetches the alarm service. It must run after
     * setContentView, because findViewById finds no views before a layout is set.
     */
    @SuppressLint("WrongConstant")
    public void bindViews() {
        scrollView = findViewById(R.id.scrollview);
        contentLayout = findViewById(R.id.linear);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        sunriseText = findViewById(R.id.txtsunrise);
        sunsetText = findViewById(R.id.txtsunset);
        modeText = findViewById(R.id.txtmode);
        centerView = findViewById(R.id.centerview);
        scheduledSwitch = findViewById(R.id.switchscheduled);
        switchLayout = findViewById(R.id.switchlayout);
        arrowLayout = findViewById(R.id.layoutarrow);
        modeLayout = findViewById(R.id.modeLay);
        notificationSwitch = findViewById(R.id.swtnotificarion);
        filterSwitch = findViewById(R.id.switchmanually);
        intensitySeekBar = findViewById(R.id.seekIntensity);
        brightnessSeekBar = findViewById(R.id.seekBrightness);
        settingLayout = findViewById(R.id.settingLay);
        enableNowView = findViewById(R.id.enableNow);

    }

    /**
     * onRequestPermissionsResult matches request code 1. Below API 23 permissions are granted at
     * install, so nothing is asked. The context must be an Activity, or the cast throws.
     */
    public void requestCameraPermission(Context context) {
        final Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    /**
     * Walks every running service the system reports and compares class names with the given
     * class.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {

                return true;
            }
        }
        return false;
    }

    public void promptCameraPermission() {
        showCameraPermissionDialog();
    }


    /**
     * A non-cancelable dialog shown after the camera permission was refused for good. Its positive
     * button goes to the app details page through AppSettingsClickListener; the negative button
     * only closes the dialog.
     */
    public void showCameraPermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.at_camerapermission);
        builder.setMessage(R.string.am_camerapermission);
        builder.setIcon(R.drawable.permission);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.pb_camerapermission, new AppSettingsClickListener());
        builder.setNegativeButton(R.string.nb_camerapermisson, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Writes "permission"="true" when the overlay can be drawn: always below API 23, and otherwise
     * when Settings.canDrawOverlays agrees. When it cannot be drawn, a dialog appears and the
     * method returns at once without touching the flag, so callers that read the flag straight
     * after see the earlier value. The dialog's button leads to requestOverlayPermission, whose
     * result arrives in onActivityResult.
     */
    public void ensureOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("permission", "true");
            ed.apply();
        } else {
            if (Settings.canDrawOverlays(this)) {

                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("permission", "true");
                ed.apply();

            } else {

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.at_screenoverlay);
                builder.setMessage(R.string.am_screenoverlay);
                builder.setIcon(R.drawable.permission);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.pb_screenoverlay, new DialogInterface.OnClickListener() {

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestOverlayPermission();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * onActivityResult matches request code 10001 to read the user's choice.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 10001);
    }


    public void startOverlayService() {
        startService(new Intent(getApplicationContext(), Overlay_Service.class));
    }


    /**
     * Kept as fields, so the last views and builder built by showNotification stay reachable
     * afterwards.
     */
    public RemoteViews notificationViews;
    public NotificationCompat.Builder notificationBuilder;

    /**
     * Builds a custom ongoing notification with mode, flash and app buttons. The flash item is
     * drawn blue with a selected icon when "isFlashOn" is set, and the mode item when
     * Overlay_Service is running; otherwise each is drawn black. The notification therefore shows
     * state only as of this call.
     */
    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationViews = new RemoteViews(getPackageName(), R.layout.notificationlayout);


        notificationViews.setTextViewText(R.id.tmode, getResources().getString(R.string.night_mode));
        notificationViews.setTextViewText(R.id.tflash, getResources().getString(R.string.flash));
        notificationViews.setTextViewText(R.id.tapp, getResources().getString(R.string.setting));
        notificationViews.setTextColor(R.id.tapp, ContextCompat.getColor(getApplicationContext(), R.color.black));
        if (prefs.getBoolean("isFlashOn", false)) {
            notificationViews.setTextColor(R.id.tflash, ContextCompat.getColor(getApplicationContext(), R.color.HavelockBlue));
            notificationViews.setImageViewResource(R.id.flashicon, R.drawable.ic_highlight_selected);
        } else {
            notificationViews.setTextColor(R.id.tflash, ContextCompat.getColor(getApplicationContext(), R.color.black));
            notificationViews.setImageViewResource(R.id.flashicon, R.drawable.ic_highlight_black_24dp);
        }

        if (isServiceRunning(Overlay_Service.class)) {
            notificationViews.setTextColor(R.id.tmode, ContextCompat.getColor(getApplicationContext(), R.color.HavelockBlue));
            notificationViews.setImageViewResource(R.id.imgn, R.drawable.ic_brightness_selected);
        } else {
            notificationViews.setTextColor(R.id.tmode, ContextCompat.getColor(getApplicationContext(), R.color.black));
            notificationViews.setImageViewResource(R.id.imgn, R.drawable.ic_brightness_4_black_24dp);
        }


        // All three PendingIntents share request code 123, but their actions differ, and
        // PendingIntent tells intents apart by action, so each button gets its own broadcast. Flag
        // 0 reuses an existing matching PendingIntent unchanged.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 123, new Intent("button_clicked"), 0);

        PendingIntent flashIntent = PendingIntent.getBroadcast(appContext, 123, new Intent("flash_clicked"), 0);

        PendingIntent appIntent = PendingIntent.getBroadcast(appContext, 123, new Intent("goapp_clicked"), 0);

        notificationViews.setOnClickPendingIntent(R.id.mode, pendingIntent);
        notificationViews.setOnClickPendingIntent(R.id.flash, flashIntent);
        notificationViews.setOnClickPendingIntent(R.id.goapp, appIntent);


        Intent notificIntent = new Intent(appContext, Night_Shift.class);
        notificIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        notificationBuilder = new NotificationCompat.Builder(appContext);


        // Marked ongoing and not auto-cancel, so a swipe or tap does not remove it. Only
        // cancelNotification clears it.
        notificationBuilder
                .setSmallIcon(R.drawable.ic_notification)
                .setContent(notificationViews)
                .setAutoCancel(false)
                .setOngoing(true);
        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        notificationManager.notify(ScheduleConstants.NOTIFICATION_ID, notificationBuilder.build());
        // onCreate reads notiS to restore the notification switch.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("notiS", "true");
        ed.apply();
    }

    /**
     * Cancels every notification this app has posted, not only ScheduleConstants.NOTIFICATION_ID.
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Below API 23 it reads the brightness setting directly. From API 23 it reads it only when
     * canWrite reports the WRITE_SETTINGS grant; without the grant it opens the grant screen and
     * leaves the seek bar untouched. If the setting is missing, brightness keeps its previous
     * value.
     */
    public void readSystemBrightness() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                brightness = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            brightnessSeekBar.setProgress(brightness);
        } else {
            if (Settings.System.canWrite(appContext)) {
                try {
                    brightness = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                brightnessSeekBar.setProgress(brightness);
            } else {
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).setData(Uri.parse("package:" + getApplicationContext().getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

    }


    /**
     * A back-press counter. While no rating has been given, each exit adds one to "ratingCnt" and
     * finishes. When the count reaches 5, it resets to 0 and shows the dialog instead. Starting
     * from 0, presses one to five finish and leave 5, so the sixth press shows the dialog and the
     * cycle repeats every six presses.
     */
    public void finishWithRating() {
        if (prefs.getBoolean("ratingGiven", false)) {
            finish();
        } else {
            if (prefs.getInt("ratingCnt", 0) == 5) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putInt("ratingCnt", 0);
                ed.apply();
                showRatingDialog();
            } else {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putInt("ratingCnt", prefs.getInt("ratingCnt", 0) + 1);
                ed.apply();
                finish();
            }
        }
    }

    /**
     * Both buttons finish the activity, because the dialog takes the place of the finish in
     * finishWithRating.
     */
    public void showRatingDialog() {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        alertBox.setTitle(getResources().getString(R.string.rate) + " " + getResources().getString(R.string.app_name));
        alertBox.setMessage(getResources().getString(R.string.rate_msg));
        alertBox.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ratingGiven is stored only when a network is connected, so a tap while
                        // offline leaves the prompt active for later cycles.
                        if (isNetworkConnected()) {
                            SharedPreferences.Editor ed = prefs.edit();
                            ed.putBoolean("ratingGiven", true);
                            ed.apply();
                        }
                        // If no app handles the market URI, the prefix from
                        // R.string.menu_share_link joined with the package name is opened instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=com.valteza.nighscreen.nightmode")));
                        } catch (ActivityNotFoundException e) {
                            String str = getResources().getString(
                                    R.string.menu_share_link);
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(str
                                            + "com.valteza.nighscreen.nightmode")));
                        }

                        finish();
                    }
                });
        alertBox.setNegativeButton(getResources().getString(R.string.later),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        AlertDialog alert = alertBox.create();
        alert.show();

    }


    /**
     * Both outcomes store the result and reset the filter, schedule and notification switches and
     * set intensity to 0. setChecked calls a listener only when the state changes, so each switch
     * that was on runs its off branch. readSystemBrightness may open the write-settings screen if
     * that grant is missing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            if (Settings.canDrawOverlays(this)) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("permission", "true");
                ed.apply();
                filterSwitch.setChecked(false);
                scheduledSwitch.setChecked(false);
                notificationSwitch.setChecked(false);
                intensitySeekBar.setProgress(0);
                readSystemBrightness();
            } else {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("permission", "false");
                ed.apply();
                filterSwitch.setChecked(false);
                scheduledSwitch.setChecked(false);
                notificationSwitch.setChecked(false);
                intensitySeekBar.setProgress(0);
                readSystemBrightness();
            }
        }
    }


    /**
     * Sends Back through the rating counter instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        finishWithRating();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // prefs must be set before bindViews and everything below it, because
        // ensureOverlayPermission and the listeners read it.
        prefs = getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        setContentView(R.layout.activitynightshift);
        bindViews();
        appContext = Night_Shift.this;
        // Asks for the camera only when it is not granted and the user has not refused for good.
        // onRequestPermissionsResult stores the "never" value.
        if (!hasCameraPermission(appContext) && !prefs.getString("camerapermission", "").equals("never")) {
            requestCameraPermission(appContext);
        }


        AdView bannerView = findViewById(R.id.adView);
        AdView adView = findViewById(R.id.adView2);
        // The second ad view is shown and loaded only when a network is reachable. The first is
        // loaded in either case.
        if (isNetworkReachable()) {
            adView.setVisibility(View.VISIBLE);
            AdLoader.load(getApplicationContext(), adView);

        } else {
            adView.setVisibility(View.GONE);

        }
        AdLoader.load(getApplicationContext(), bannerView);
        // Each interstitial is created before its load call, which uses the field just assigned.
        settingsInterstitial = createSettingsAd();
        loadSettingsAd();
        modeInterstitial = createModeAd();
        loadModeAd();
        plainInterstitial = createPlainAd();
        loadPlainAd();

        // Runs on every create, so a missing overlay grant prompts at once, and the "permission"
        // flag is refreshed when the grant exists.
        ensureOverlayPermission();

        final Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        final Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);

        callIntent = new Intent();
        callIntent.setAction("call");
        alarmIntent = new Intent();
        alarmIntent.setAction("alarm");


        contentResolver = getContentResolver();
        window = getWindow();
        windowParams = window.getAttributes();

        brightnessSeekBar.setKeyProgressIncrement(1);
        // status is "true" while the activity is created or resumed, "stop" after onStop and
        // "false" after onDestroy.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("status", "true");
        editor.apply();
        // The switch is restored before its listener is attached below, so this neither reposts
        // nor cancels the notification.
        if (prefs.getString("notiS", "").equals("true")) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }

        ScrollUtils.configure(scrollView);

        // The stored "color" index selects the label from R.array.mode, so an index outside that
        // array would throw.
        modeText.setText(getResources().getStringArray(R.array.mode)[prefs.getInt("color", 0)]);
        // This runs before FilterToggleListener is attached, so restoring the switch neither
        // starts the service nor arms an alarm.
        if (this.isServiceRunning(Overlay_Service.class)) {
            filterSwitch.setChecked(true);
        }


        // A "flash" extra on the launching intent opens the camera permission dialog.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("flash")) {
            promptCameraPermission();
        }

        filterSwitch.setOnCheckedChangeListener(new FilterToggleListener());


        notificationSwitch.setOnCheckedChangeListener(new NotificationToggleListener());


        switchLayout.setOnClickListener(new TimerOpenListener());


        modeLayout.setOnClickListener(new ModeOpenListener());


        settingLayout.setOnClickListener(new SettingsOpenListener());

        // Restored before its listener is attached, so this neither broadcasts nor starts the
        // overlay.
        intensitySeekBar.setProgress(prefs.getInt("Intensity", 0));


        intensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener());

        // A saved schedule is restored before the switch listener exists.
        // AlarmScheduler.restoreSchedule sets the alarms here instead of the on branch below.
        if (prefs.getString("OnStatus", "").equals("true")) {
            scheduledSwitch.setChecked(true);
            switchLayout.setVisibility(View.VISIBLE);
            switchLayout.startAnimation(slideDown);
            AlarmScheduler.restoreSchedule(Night_Shift.this);
        }

        scheduledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SuppressLint("WrongConstant")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Nothing else happens unless the overlay flag is "true" after this check.
                ensureOverlayPermission();
                if (prefs.getString("permission", "").equals("true")) {


                    if (scheduledSwitch.isChecked()) {
                        prefs.edit().putString("OnStatus", "true").apply();

                        // On first use, with no stored mode, it stores mode "cs" and the default
                        // on and off times from ScheduleConstants before the alarms are scheduled.
                        if (prefs.getString("mode", "").equals(null) || prefs.getString("mode", "").equals("")) {
                            SharedPreferences.Editor ed = prefs.edit();
                            ed.putString("mode", "cs");
                            ed.putInt("hourOn", ScheduleConstants.onHour);
                            ed.putInt("minuteOn", ScheduleConstants.onMinute);
                            ed.putInt("hourOff", ScheduleConstants.offHour);
                            ed.putInt("minuteOff", ScheduleConstants.offMinute);
                            ed.apply();
                        }
                        centerView.setVisibility(View.VISIBLE);

                        // The schedule takes over from a manual stop alarm. The PendingIntent must
                        // match the one in FilterToggleListener (request code 3000000,
                        // Alarmstop_Receive) for the cancel to find it.
                        AlarmManager stopAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(Night_Shift.this, 3000000, new Intent(Night_Shift.this, Alarmstop_Receive.class), PendingIntent.FLAG_UPDATE_CURRENT);

                        stopAlarmManager.cancel(stopPendingIntent);


                        switchLayout.setVisibility(View.VISIBLE);
                        switchLayout.startAnimation(slideDown);

                        // A ParseException from scheduleAlarms is only printed. OnStatus is
                        // already "true" by then.
                        try {
                            AlarmScheduler.scheduleAlarms(Night_Shift.this);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {
                        prefs.edit().putString("OnStatus", "false").apply();
                        centerView.setVisibility(View.GONE);

                        // Turning the schedule off also stops a running overlay and unchecks the
                        // filter switch. That runs FilterToggleListener's off branch.
                        stopService(new Intent(appContext.getApplicationContext(), Overlay_Service.class));
                        filterSwitch.setChecked(false);


                        switchLayout.setVisibility(View.GONE);
                        switchLayout.startAnimation(slideUp);

                        // AlarmManager.cancel removes an alarm only when the PendingIntent matches
                        // it in request code and intent, so these must match the ones used when
                        // the alarms were set.
                        PendingIntent onAlarmIntent = PendingIntent.getBroadcast(Night_Shift.this, 1000000, new Intent(Night_Shift.this, Alarm_Receiver.class), 0);

                        alarmManager.cancel(PendingIntent.getBroadcast(Night_Shift.this, 2000000, new Intent(Night_Shift.this, Alarmstop_Receive.class), PendingIntent.FLAG_UPDATE_CURRENT));
                        // Stop the previous alarm
                        alarmManager.cancel(onAlarmIntent);
                    }
                }

            }
        });


        // brightness is still 0 here; onResume, which runs after onCreate, reads the real value.
        // The listener is attached after this call, so the floor of 20 is not applied to this
        // value.
        brightnessSeekBar.setProgress(brightness);


        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("status", "false");
        editor.apply();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles request code 1 from requestCameraPermission, once for each permission in the result.
     * If a rationale should be shown, the refusal was plain: it stores "denied" and asks again. A
     * grant stores "true". Otherwise the refusal is final: it stores "never", which stops onCreate
     * from asking, and shows the dialog that leads to app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                for (String permission : permissions) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    if (showRationale) {
                        SharedPreferences.Editor ed = prefs.edit();
                        ed.putString("camerapermission", "denied");
                        ed.apply();
                        requestCameraPermission(appContext);

                    } else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor ed = prefs.edit();
                        ed.putString("camerapermission", "true");
                        ed.apply();


                    } else {
                        SharedPreferences.Editor ed = prefs.edit();
                        ed.putString("camerapermission", "never");
                        ed.apply();
                        showCameraPermissionDialog();
                    }
                }

                break;
            }
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("status", "true");
        editor.apply();

        // The same read as readSystemBrightness, but it never opens the grant screen, so returning
        // from that screen does not reopen it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                brightness = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            brightnessSeekBar.setProgress(brightness);
        } else {
            if (Settings.System.canWrite(appContext)) {
                try {
                    brightness = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                brightnessSeekBar.setProgress(brightness);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("status", "stop");
        editor.apply();
    }


    /**
     * The positive button of the camera dialog, which opens the app details page.
     */
    class AppSettingsClickListener implements DialogInterface.OnClickListener {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openAppSettings();
        }
    }

    /**
     * While the overlay flag is "true", each progress change is saved to "Intensity". A running
     * overlay receives the value by broadcast. If no overlay runs and the user is dragging, the
     * service starts with an empty "from" extra. Changes made in code never start it.
     */
    class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (prefs.getString("permission", "").equals("true")) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putInt("Intensity", intensitySeekBar.getProgress());
                ed.apply();
                if (isServiceRunning(Overlay_Service.class)) {
                    currentIntensity = intensitySeekBar.getProgress();
                    callIntent.putExtra("which", "intensity");
                    callIntent.putExtra("intensity", intensitySeekBar.getProgress());
                    sendBroadcast(callIntent);
                } else if (fromUser) {
                    Intent serviceIntent = new Intent(getApplicationContext(), Overlay_Service.class);
                    serviceIntent.putExtra("from", "");
                    startService(serviceIntent);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * On release, if the filter switch is off, the overlay started for the drag is stopped
         * again, so dragging acts as a preview.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ensureOverlayPermission();
            if (prefs.getString("permission", "").equals("true")) {
                if (!filterSwitch.isChecked()) {
                    stopService(new Intent(getApplicationContext(), Overlay_Service.class));
                }
            }
        }
    }

    /**
     * Values up to 20 become 20, and the change is applied only on release. For example, progress
     * 10 stores 20 and progress 128 stores 128.
     */
    class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress <= 20) {
                brightness = 20;
            } else {
                brightness = progress;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Writes the system setting and this window's brightness, which takes a fraction from 0 to
         * 1: 20 gives 20/255 ≈ 0.078 and 255 gives 1.0. On API 23 and above, without
         * WRITE_SETTINGS it opens the grant screen and writes nothing.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Settings.System.putInt(contentResolver, "screen_brightness", brightness);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.screenBrightness = brightness / 255.0F;
                window.setAttributes(layoutParams);
            } else {
                if (android.provider.Settings.System.canWrite(appContext)) {
                    Settings.System.putInt(contentResolver, "screen_brightness", brightness);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = brightness / 255.0F;
                    window.setAttributes(layoutParams);
                } else {
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            .setData(Uri.parse("package:" + getApplicationContext().getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }

    }

    class SettingsOpenListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            openSettings();
        }
    }

    class ModeOpenListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            openModeScreen();
        }
    }

    /**
     * Opens custom_timer with the same slide transition as the other screens.
     */
    class TimerOpenListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(Night_Shift.this, custom_timer.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_in);
        }
    }

    /**
     * Turning on posts the notification only when the overlay flag is "true". Turning off first
     * clears notiS, so onCreate restores the switch as off, then removes all notifications.
     */
    class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                ensureOverlayPermission();
                if (prefs.getString("permission", "").equals("true")) {
                    showNotification();
                }
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("notiS", "false");
                editor.apply();
                cancelNotification();
            }
        }
    }

    /**
     * Turning on starts the overlay if it is not running and, when no schedule is active, arms a
     * one-shot manual stop alarm. Turning off cancels that alarm and stops the overlay.
     */
    class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        @SuppressLint("WrongConstant")
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                ensureOverlayPermission();
                if (prefs.getString("permission", "").equals("true")) {
                    if (!isServiceRunning(Overlay_Service.class)) {
                        startOverlayService();
                        showPlainAd();
                        // An intensity of 0 would leave the overlay invisible, so turning the
                        // filter on starts it at 60. This setProgress also runs
                        // IntensitySeekListener, which stores the value that the service reads
                        // when it starts, or forwards it to a running one.
                        if (intensitySeekBar.getProgress() == 0) {

                            intensitySeekBar.setProgress(60);
                        }
                        if (!scheduledSwitch.isChecked()) {
                            // For example, with a stop time of 06:00, turning on at 23:30 gives
                            // today at 06:00, which is not after now, so a day is added and the
                            // alarm fires tomorrow at 06:00. Turning on at 05:00 keeps today at
                            // 06:00.
                            Calendar now = Calendar.getInstance();

                            // Create time to fire alarm
                            Calendar calendar = (Calendar) now.clone();
                            calendar.set(Calendar.HOUR_OF_DAY, ScheduleConstants.manualStopHour);
                            calendar.set(Calendar.MINUTE, ScheduleConstants.manualStopMinute);
                            calendar.set(Calendar.SECOND, 0);
                            if (calendar.compareTo(now) <= 0) {
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                            }
                            alarmArmed = true;

                            AlarmManager stopAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(Night_Shift.this, 3000000, new Intent(Night_Shift.this, Alarmstop_Receive.class), PendingIntent.FLAG_UPDATE_CURRENT);
                            stopAlarmManager.cancel(stopPendingIntent);
                            // RTC_WAKEUP is a wall-clock time that wakes the device. Cancelling
                            // first and reusing the same request code and intent leaves at most
                            // one pending manual stop alarm.
                            stopAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), stopPendingIntent);
                        }
                    }
                }
            } else {
                // Cancels with the same request code 3000000 and receiver used when arming, which
                // AlarmManager needs in order to match the alarm.
                if (alarmArmed) {
                    AlarmManager stopAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    PendingIntent stopPendingIntent = PendingIntent.getBroadcast(Night_Shift.this, 3000000, new Intent(Night_Shift.this, Alarmstop_Receive.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    stopAlarmManager.cancel(stopPendingIntent);
                    alarmArmed = false;
                }
                // Stops the service only if it is running, so unchecking after the service has
                // already ended does nothing more.
                if (isServiceRunning(Overlay_Service.class)) {
                    stopService(new Intent(getApplicationContext(), Overlay_Service.class));
                }

            }
        }


    }
}
