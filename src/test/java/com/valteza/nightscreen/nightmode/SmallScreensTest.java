/*
 * Covers two small activities. RequestPermissions_Activity is built with a "previous_intent" extra
 * and asks for the camera at setup; the test plays the system's side by returning a result to the
 * permission-request intent. Depending on that result and on the rationale flag, the activity asks
 * again, starts the saved intent, or just finishes. The demo screen is checked for its text and
 * its scroll settings.
 */
package com.valteza.nightscreen.nightmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valteza.nighscreen.nightmode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * The action of the intent the platform starts when an activity calls requestPermissions. The
     * test reads that intent back so it can answer it.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The system's answer to the permission request {@code ask}. */
    private static void answer(Activity asker, Intent ask, int result) {
        // The platform returns permission answers as an activity result carrying these two extras,
        // and Activity turns that result into onRequestPermissionsResult.
        shadowOf(asker).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", CAMERA)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private static Activity asker(Intent previous) {
        return Robolectric.buildActivity(RequestPermissions_Activity.class,
                new Intent().putExtra("previous_intent", previous)).setup().get();
    }

    // Job 15: asks for the camera, asks again on a plain denial, and on grant starts
    // "previous_intent"; a denial for good ends it without starting anything.
    @Test
    public void requestPermissionsThenStartsPreviousIntent() {
        Intent previous = new Intent(RuntimeEnvironment.getApplication(), Night_Shift.class).putExtra("flash", true);
        Activity asker = asker(previous);
        assertArrayEquals(CAMERA, shadowOf(asker).getLastRequestedPermission().requestedPermissions);
        Intent ask = shadowOf(asker).getNextStartedActivity();
        assertEquals(ASK, ask.getAction());

        // When a rationale can still be shown, the denial is a plain one, so the activity asks
        // again and stays open.
        shadowOf(asker.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], true);
        answer(asker, ask, PackageManager.PERMISSION_DENIED);
        ask = shadowOf(asker).getNextStartedActivity();
        assertEquals(ASK, ask.getAction());
        assertFalse(asker.isFinishing());

        // Granting in the package state too keeps any later permission check consistent with the
        // answer given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        answer(asker, ask, PackageManager.PERMISSION_GRANTED);
        Intent started = shadowOf(asker).getNextStartedActivity();
        assertEquals(Night_Shift.class.getName(), started.getComponent().getClassName());
        // The saved intent is started as given, with its extras included.
        assertTrue(started.getBooleanExtra("flash", false));
        assertTrue(asker.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        // With no rationale after a denial, the denial is for good: the activity finishes without
        // starting anything.
        shadowOf(asker.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], false);
        asker = asker(previous);
        answer(asker, shadowOf(asker).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(asker).getNextStartedActivity());
        assertTrue(asker.isFinishing());
    }

    // Job 16: the static scrolling screen, with no scroll bar and no overscroll.
    @Test
    public void demoScrollsWithoutBarOrOverscroll() {
        Activity demo = Robolectric.buildActivity(demo.class).setup().get();
        ScrollView scroll = demo.findViewById(R.id.scroll);
        assertEquals(demo.getString(R.string.demo_text), ((TextView) scroll.getChildAt(0)).getText().toString());
        assertFalse(scroll.isVerticalScrollBarEnabled());
        assertEquals(View.OVER_SCROLL_NEVER, scroll.getOverScrollMode());
    }
}
