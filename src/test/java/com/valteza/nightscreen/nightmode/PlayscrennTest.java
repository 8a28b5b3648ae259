package com.valteza.nightscreen.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteza.nighscreen.nightmode.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PlayscrennTest {

    private static Activity start(String language) {
        // The phone's part: a screen brightness setting, which Night_Shift reads.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        RuntimeEnvironment.getApplication().getSharedPreferences("IDvalue", 0).edit().putString("Language", language).commit();
        return Robolectric.buildActivity(Playscrenn.class).setup().get();
    }

    // Job 1: the saved language is applied, the ad's error closes the splash and opens Night_Shift,
    // which shows that language.
    @Test
    public void startAppliesLanguageAndMovesOnToNightShift() {
        Activity splash = start("fr");
        assertEquals("Night Screen", ((TextView) splash.findViewById(R.id.mainTxt)).getText().toString());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Night_Shift.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Night_Shift.class, next).setup().get();
        assertEquals("Paramètres", main.getString(R.string.setting));
        assertEquals("Ambre", Night_Shift.modeText.getText().toString());
    }

    // zh_TW names the built-in traditional Chinese locale, not a bare language "zh_tw".
    @Test
    public void chineseCodeMapsToItsRegion() {
        assertEquals("設定", start("zh_TW").getString(R.string.setting));
    }

    // With no saved language the phone's own language stays.
    @Test
    @Config(qualifiers = "fr")
    public void noSavedLanguageKeepsThePhones() {
        assertEquals("Paramètres", start("").getString(R.string.setting));
    }

    // The lit dot steps every 300 ms (plus the frame the redraw takes here) and reflects at both
    // ends: 0,1,2,3,4,3,2,1,0,1, until the view is detached.
    @Test
    public void splashDotsBounceEvery300ms() {
        Activity splash = start("en");
        View dots = ((ViewGroup) splash.findViewById(R.id.mainTxt).getParent()).getChildAt(1);
        List<Integer> seen = new ArrayList<>(List.of(litDot(dots)));
        long last = -1;
        for (int step = 0; step < 400 && seen.size() < 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            int dot = litDot(dots);
            if (dot != seen.get(seen.size() - 1)) {
                long gap = SystemClock.uptimeMillis() - last;
                assertTrue("gap " + gap, last < 0 || gap >= 300 && gap <= 330);
                last = SystemClock.uptimeMillis();
                seen.add(dot);
            }
        }
        assertEquals(List.of(0, 1, 2, 3, 4, 3, 2, 1, 0, 1), seen);

        // Once the view is gone from its window the dot stops.
        ((ViewGroup) dots.getParent()).removeView(dots);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1, litDot(dots));
    }

    private static int litDot(View dots) {
        Context context = dots.getContext();
        final int lit = ContextCompat.getColor(context, R.color.disabled_gray);
        final List<Integer> colours = new ArrayList<>();
        dots.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertEquals(5, colours.size());
        return colours.indexOf(lit);
    }
}
