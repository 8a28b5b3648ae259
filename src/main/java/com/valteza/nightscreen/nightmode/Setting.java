/*
 * Settings screen: it shows a banner and preloads an interstitial ad, and it has rows for
 * language, rate, share and back, a version label, and a switch for an ongoing notification.
 * Tapping the language row shows the interstitial if it has loaded and opens the picker when the
 * ad closes; otherwise the picker opens at once. Picking a language stores "selPosition" and
 * "Language" in the "IDvalue" preferences that Playscrenn also reads, applies the locale, and
 * restarts this screen so its text is reloaded. The notification switch builds a custom
 * notification from the current flash and overlay state and records the choice under "notiS".
 */
package com.valteza.nightscreen.nightmode;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valteza.nighscreen.nightmode.R;

import java.util.List;
import java.util.Locale;

import unnamed.AdLoader;
import unnamed.ScheduleConstants;
import unnamed.ScrollUtils;

public class Setting extends AppCompatActivity {
    public NotificationCompat.Builder builder;
    public RemoteViews contentview;
    /**
     * Set to this in initViews. showNotification builds its PendingIntents and builder from this
     * field, so initViews has to have run first.
     */
    Context context;
    LinearLayout languageRow;
    SharedPreferences mPrefs;
    RelativeLayout modeBackRow;
    LinearLayout rateRow;
    ScrollView scrollView;
    TextView selectedLanguageText;
    /**
     * Index into R.array.Language. It chooses the label shown on the row, the ticked row in the
     * picker, and the code passed to setLanguage, so the array order must match the switch in
     * showLanguageDialog.
     */
    int selectedPosition;

    LinearLayout shareRow;
    ToggleButton notificationSwitch;
    TextView versionText;

    /**
     * Created and loaded once in onCreate. Because a language change restarts the activity, the
     * new instance loads a fresh ad.
     */
    private InterstitialAd interstitialAd;

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLoaded() {

            }

            // Only a dismissed ad leads on to the picker. A failed load does nothing here, and
            // showAdThenLanguageDialog covers that case because isLoaded stays false.
            @Override
            public void onAdClosed() {
                // Open the language picker once the ad is dismissed.
                showLanguageDialog();
            }

        });

        return interstitialAd;
    }

    private void showAdThenLanguageDialog() {
        // While the ad is still loading, or if it failed, isLoaded is false, so the picker is
        // never held up waiting for an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showLanguageDialog();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);

    }

    /**
     * Rebuilds the whole notification each time. Colours and icons show the state at the moment of
     * the call: blue text and "selected" icons mean on, black means off.
     */
    public void showNotification() {
        NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        contentview = new RemoteViews(getPackageName(), R.layout.notificationlayout);
        contentview.setTextViewText(R.id.tmode, getResources().getString(R.string.night_mode));
        contentview.setTextViewText(R.id.tflash, getResources().getString(R.string.flash));
        contentview.setTextViewText(R.id.tapp, getResources().getString(R.string.setting));
        contentview.setTextColor(R.id.tapp, ContextCompat.getColor(getApplicationContext(), R.color.black));

        // A missing "isFlashOn" counts as off.
        if (mPrefs.getBoolean("isFlashOn", false)) {
            contentview.setTextColor(R.id.tflash, ContextCompat.getColor(getApplicationContext(), R.color.HavelockBlue));
            contentview.setImageViewResource(R.id.flashicon, R.drawable.ic_highlight_selected);
        } else {
            contentview.setTextColor(R.id.tflash, ContextCompat.getColor(getApplicationContext(), R.color.black));
            contentview.setImageViewResource(R.id.flashicon, R.drawable.ic_highlight_black_24dp);
        }
        if (isServiceRunning(Overlay_Service.class)) {
            contentview.setTextColor(R.id.tmode, ContextCompat.getColor(getApplicationContext(), R.color.HavelockBlue));
            contentview.setImageViewResource(R.id.imgn, R.drawable.ic_brightness_selected);
        } else {
            contentview.setTextColor(R.id.tmode, ContextCompat.getColor(getApplicationContext(), R.color.black));
            contentview.setImageViewResource(R.id.imgn, R.drawable.ic_brightness_4_black_24dp);
        }
        // All three share request code 123 but use different actions. Intent matching compares
        // actions, so each gets its own PendingIntent; flag 0 reuses an existing match.
        PendingIntent modeIntent = PendingIntent.getBroadcast(this.context, 123, new Intent("button_clicked"), 0);
        PendingIntent flashIntent = PendingIntent.getBroadcast(this.context, 123, new Intent("flash_clicked"), 0);
        PendingIntent appIntent = PendingIntent.getBroadcast(this.context, 123, new Intent("goapp_clicked"), 0);
        this.contentview.setOnClickPendingIntent(R.id.mode, modeIntent);
        this.contentview.setOnClickPendingIntent(R.id.flash, flashIntent);
        this.contentview.setOnClickPendingIntent(R.id.goapp, appIntent);


        new Intent(this.context, Night_Shift.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder = new NotificationCompat.Builder(this.context);
        // Ongoing keeps the notification from being swiped away, and auto-cancel false keeps a tap
        // from removing it.
        builder.setSmallIcon(R.drawable.ic_notification).setContent(this.contentview).setAutoCancel(false).setOngoing(true);
        // A fixed id means calling this again replaces the notification already shown rather than
        // adding a second one.
        notifManager.notify(ScheduleConstants.NOTIFICATION_ID, builder.build());
        SharedPreferences.Editor editor = mPrefs.edit();
        // Stored as the string "true" or "false", not as a boolean.
        editor.putString("notiS", "true");
        editor.apply();
    }

    /**
     * Saves the code before anything else, then maps "zh_CN" and "zh_TW" to the Chinese locales
     * and any other code to a bare language, as Playscrenn does. The screen then restarts.
     */
    public void setLanguage(String language) {
        mPrefs.edit().putString("Language", language).apply();

        Locale locale;
        Resources res;
        DisplayMetrics displayMetrics;
        Configuration config;
        if (language.equals("zh_CN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh_TW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(language);
        }
        res = getResources();
        displayMetrics = res.getDisplayMetrics();
        config = res.getConfiguration();
        config.locale = locale;
        res.updateConfiguration(config, displayMetrics);
        // CLEAR_TOP with finish relaunches this screen so its layout is inflated again with
        // strings in the new locale. NO_ANIMATION hides the swap.
        Intent intent = new Intent(this, Setting.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Compares fully qualified class names against every running service; MAX_VALUE keeps the list
     * from being capped. An empty list gives false.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        List<ActivityManager.RunningServiceInfo> services = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * cancelAll removes every notification this app posted, not only the one with NOTIFICATION_ID.
     */
    public void cancelNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public void initViews() {
        this.context = this;
        mPrefs = getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        selectedPosition = mPrefs.getInt("selPosition", 0);
        modeBackRow = findViewById(R.id.modebacksetting);
        notificationSwitch = findViewById(R.id.swtnotificarionsetting);
        languageRow = findViewById(R.id.languagelay);
        scrollView = findViewById(R.id.scrollsetting);
        selectedLanguageText = findViewById(R.id.txtSelLng);
        selectedLanguageText.setText(getResources().getStringArray(R.array.Language)[selectedPosition]);
        rateRow = findViewById(R.id.rateRow);
        shareRow = findViewById(R.id.shareRow);
        rateRow.setOnClickListener(new RateClickListener());
        shareRow.setOnClickListener(new ShareClickListener());
        versionText = findViewById(R.id.verson_number);
        versionText.setText("1.1");
    }

    /**
     * The click saves the tapped index before calling setLanguage, which finishes this activity.
     * notifyDataSetChanged only moves the tick in the dialog that is already open.
     */
    public void showLanguageDialog() {
        final LanguageAdapter adapter = new LanguageAdapter(getApplicationContext(), getResources().getStringArray(R.array.Language));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Language");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectedPosition = which;
                mPrefs.edit().putInt("selPosition", which).apply();
                // For example, tapping row 2 saves "zh_CN" and gives Locale.SIMPLIFIED_CHINESE,
                // while row 4 gives new Locale("fr"). Any row past 6 falls back to English, but
                // "selPosition" still keeps the real index.
                switch (which) {
                    case 0:
                        setLanguage("en");
                        break;
                    case 1:
                        setLanguage("ar");
                        break;
                    case 2:
                        setLanguage("zh_CN");
                        break;
                    case 3:
                        setLanguage("zh_TW");
                        break;
                    case 4:
                        setLanguage("fr");
                        break;
                    case 5:
                        setLanguage("de");
                        break;
                    case 6:
                        setLanguage("ja");
                        break;
                    default:
                        setLanguage("en");
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; the Intent then brings Night_Shift forward, and
        // CLEAR_TOP removes anything above it if it is already in the stack.
        super.onBackPressed();
        Intent intent = new Intent(Setting.this, Night_Shift.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.left_out, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysetting);

        AdView adView = findViewById(R.id.adView);

        AdLoader.load(getApplicationContext(), adView);

        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        // initViews assigns scrollView, languageRow, modeBackRow and notificationSwitch. The lines below use
        // them, so it must run first.
        initViews();
        ScrollUtils.configure(this.scrollView);
        languageRow.setOnClickListener(new LanguageClickListener());
        modeBackRow.setOnClickListener(new ModeBackClickListener());
        // Reads Night_Shift's static switch, so that field must already be assigned in this
        // process or this line throws.
        if (Night_Shift.notificationSwitch.isChecked()) {
            notificationSwitch.setChecked(true);
        }
        // The listener is attached only after the checked state has been copied. Attaching it
        // first would rebuild the notification every time the screen opens.
        notificationSwitch.setOnCheckedChangeListener(new NotificationToggleListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog only uses the click position, so getItem returns null and getItemId returns 0.
     */
    class LanguageAdapter extends BaseAdapter {
        Context context;
        String[] data;
        LayoutInflater inflater;

        public LanguageAdapter(Context context, String[] strings) {
            this.context = context;
            this.data = strings;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.data.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so the tick state below never carries over
            // from a row shown at another position.
            View row = this.inflater.inflate(R.layout.langrow, null);
            TextView txtTitle = row.findViewById(R.id.txtview);
            txtTitle.setTextColor(ContextCompat.getColor(Setting.this.getApplicationContext(), R.color.black));
            ImageView tickImage = row.findViewById(R.id.imgcheck);
            txtTitle.setText(this.data[position]);
            tickImage.setImageResource(R.drawable.tick_sign);
            // INVISIBLE keeps the tick's space, so row text lines up whether or not it is shown.
            tickImage.setVisibility(View.INVISIBLE);
            if (position == Setting.this.selectedPosition) {
                tickImage.setVisibility(View.VISIBLE);
            }

            return row;

        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The shared text is the menu_share_link string followed directly by the package id.
            String shareBody = getResources().getString(R.string.menu_share_link) + "com.valteza.nighscreen.nightmode";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share link using"));
        }
    }

    class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tries the market: scheme first. If no app handles it, the same link text used for
            // sharing is opened as a normal view Intent.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valteza.nighscreen.nightmode")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.menu_share_link) + "com.valteza.nighscreen.nightmode")));
            }
        }
    }

    class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // On builds and posts the notification, which records "notiS" as "true". Off records
            // "false" and clears every notification from the app.
            if (isChecked) {
                Setting.this.showNotification();
            } else {
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString("notiS", "false");
                editor.apply();
                Setting.this.cancelNotification();
            }
        }

    }

    class ModeBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same navigation as the back button, but this screen is not finished first.
            Intent intent = new Intent(Setting.this, Night_Shift.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.left_out, R.anim.right_out);
        }
    }

    class LanguageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showAdThenLanguageDialog();
        }
    }
}
