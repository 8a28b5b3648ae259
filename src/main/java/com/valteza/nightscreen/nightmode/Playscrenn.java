package com.valteza.nightscreen.nightmode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.valteza.nighscreen.nightmode.R;

import java.util.Locale;

/**
 * Full-screen activity that closes and opens Night_Shift from both onError and
 * onInterstitialDismissed. The other listener callbacks do nothing.
 */
public class Playscrenn extends Activity implements InterstitialAdListener{

    SharedPreferences preferences;
    TextView mainText;
    private InterstitialAd interstitialAd;

    /**
     * Asks for a 32-bit RGBA surface once the view is attached to the window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onBackPressed() {
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is added, so it must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The saved code "zh_CN" or "zh_TW" maps to the built-in Chinese locales. Any other code
        // is passed to new Locale as a bare language. With no saved code the phone's language stays.
        preferences = getSharedPreferences("IDvalue", MODE_PRIVATE);
        String language = preferences.getString("Language", "");
        if (!language.equals("") && !language.equals(null)) {
            Locale locale;
            if (language.equals("zh_CN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else if (language.equals("zh_TW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else {
                locale = new Locale(language);
            }
            // The locale is applied before setContentView so the inflated layout and the string
            // read for the ad use it.
            Locale.setDefault(locale);

            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        setContentView(R.layout.activityplayscrenn);
        mainText = findViewById(R.id.mainTxt);
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.home_full));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void b(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed ad does not strand the user here. It moves on to Night_Shift the same way
        // onInterstitialDismissed does.
        finish();
        Intent intent = new Intent(Playscrenn.this, Night_Shift.class);
        startActivity(intent);
    }

    @Override
    public void c(Ad ad) {

    }

    @Override
    public void d(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        finish();
        Intent intent = new Intent(Playscrenn.this, Night_Shift.class);
        startActivity(intent);
    }
}
