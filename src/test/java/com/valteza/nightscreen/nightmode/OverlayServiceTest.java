/*
 * Drives Overlay_Service under Robolectric. Each test starts it through a ServiceController, seeds
 * or reads the "IDvalue" preferences it shares with the service, and checks the window it adds,
 * the colour of its overlay view and what it posts or starts. Expected tints are built from the
 * app's colormode array through tinted(), so they follow the resource values rather than fixed
 * numbers. Broadcasts are sent and the main looper is then idled, so the service's receiver has
 * already run when an assertion reads the result.
 */
package com.valteza.nightscreen.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valteza.nighscreen.nightmode.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.ScheduleConstants;

/** Job 2's service side: the overlay window, its tint and the "call" broadcast. */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same file and mode the service reads, so values put here before start() are what
     * it sees. Robolectric gives each test a fresh application, so nothing carries over between
     * tests.
     */
    SharedPreferences prefs = app.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
    int[] colors = app.getResources().getIntArray(R.array.colormode);

    ServiceController<Overlay_Service> start() {
        ServiceController<Overlay_Service> controller =
                Robolectric.buildService(Overlay_Service.class, new Intent(app, Overlay_Service.class));
        // Runs onCreate and then onStartCommand with flags 0 and start id 1. A test can call
        // startCommand again to deliver a repeated start.
        controller.create().startCommand(0, 1);
        return controller;
    }

    ShadowWindowManagerImpl windows() {
        return (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
    }

    int tint() {
        // Reads the static overlayView rather than an instance field, so it reflects the most
        // recently created service. The background must be a ColorDrawable or the cast throws.
        return ((ColorDrawable) Overlay_Service.overlayView.getBackground()).getColor();
    }

    /** colormode[i] at the given alpha, as a ColorDrawable shows it. */
    int tinted(int i, int alpha) {
        ColorDrawable expected = new ColorDrawable(colors[i]);
        expected.setAlpha(alpha);
        // Building the expected value through ColorDrawable itself applies the same alpha scaling
        // the view's drawable uses, instead of relying on a hand-computed ARGB value.
        return expected.getColor();
    }

    void call(Intent intent) {
        // The action is set on the passed intent itself. idle() runs the queued delivery, so the
        // receiver has handled the broadcast when this returns.
        app.sendBroadcast(intent.setAction("call"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAddsTintedWindowOnceAndStartsMyService() {
        prefs.edit().putInt("color", 2).putInt("Intensity", 90).apply();
        ServiceController<Overlay_Service> controller = start();
        Overlay_Service service = controller.get();
        // A second start command, with id 2. The window list must still hold exactly one view,
        // which shows that a repeated start does not add a second window.
        controller.startCommand(0, 2);
        assertEquals(List.of(service.overlayLayout), windows().getViews());
        assertEquals(tinted(2, 90), tint());
        assertEquals("true", prefs.getString("Overlay_Service", ""));
        assertEquals(My_Service.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void callBroadcastSetsAlphaAndColourAndIgnoresUnknownColour() {
        start();
        call(new Intent().putExtra("which", "intensity").putExtra("intensity", 40));
        assertEquals(tinted(0, 40), tint());
        call(new Intent().putExtra("which", "color").putExtra("clr", 3));
        assertEquals(tinted(3, 40), tint());
        // colors.length is one past the last valid index, so this choice is out of range and the
        // tint from colour 3 at alpha 40 must stay.
        call(new Intent().putExtra("which", "color").putExtra("clr", colors.length));
        assertEquals(tinted(3, 40), tint());
    }

    @Test
    public void destroyRemovesWindowAndRepostsNotification() {
        prefs.edit().putString("notiS", "true").apply();
        ServiceController<Overlay_Service> controller = start();
        Overlay_Service service = controller.get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means any notification found after destroy was posted by onDestroy and
        // not left over from the start.
        nm.cancelAll();
        controller.destroy();
        assertFalse(windows().getViews().contains(service.overlayLayout));
        assertEquals("false", prefs.getString("Overlay_Service", ""));
        View shown = shadowOf(nm).getNotification(ScheduleConstants.NOTIFICATION_ID).contentView.apply(app, null);
        assertEquals(app.getColor(R.color.black), ((TextView) shown.findViewById(R.id.tmode)).getCurrentTextColor());
    }

    @Test
    public void destroyWithoutNotificationSwitchPostsNone() {
        // With "notiS" never saved as "true", neither the start nor the destroy leaves a
        // notification under NOTIFICATION_ID.
        ServiceController<Overlay_Service> controller = start();
        controller.destroy();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(ScheduleConstants.NOTIFICATION_ID));
    }
}
