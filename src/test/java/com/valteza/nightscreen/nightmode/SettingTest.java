/*
 * Covers the Setting screen as reached from Night_Shift: the language dialog, the rate and share
 * rows, the two ways back, and the notification switch. Each test opens Setting by clicking
 * Night_Shift's setting row and building Setting from the intent that click recorded. It then
 * clicks Setting's rows and reads the intents Setting starts, in order, through next().
 */
package com.valteza.nightscreen.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valteza.nighscreen.nightmode.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * The expected address for both the rate fallback and the shared text.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.valteza.nighscreen.nightmode";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("IDvalue", 0);

    @Before
    public void phone() {
        // The phone's part: a brightness setting and the camera permission already granted.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens Setting from Night_Shift's setting row, as the app does. */
    private Setting open() {
        Activity main = Robolectric.buildActivity(Night_Shift.class).setup().get();
        main.findViewById(R.id.settingLay).performClick();
        // Building from the recorded intent passes on whatever Night_Shift put in it, as a real
        // start would.
        return Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // Removes and returns the earliest unread started intent, so successive calls walk the
        // starts in order.
        return shadowOf(a).getNextStartedActivity();
    }

    // Job 13: the language dialog stores the choice and reopens Setting in that language.
    @Test
    public void languageChoiceReopensSettingInThatLanguage() {
        Setting setting = open();
        // With no saved language the selection reads English, and the version row reads "1.1".
        assertEquals("English", text(setting, R.id.txtSelLng));
        assertEquals("1.1", text(setting, R.id.verson_number));
        setting.findViewById(R.id.languagelay).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(7, list.getAdapter().getCount());
        // Clicking position 4 of the 7 entries saves index 4 as "selPosition" and the code "fr" as
        // "Language".
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 0);
        assertEquals(4, prefs.getInt("selPosition", 0));
        assertEquals("fr", prefs.getString("Language", ""));
        assertTrue(setting.isFinishing());
        Intent again = next(setting);
        assertEquals(Setting.class.getName(), again.getComponent().getClassName());
        // Setting finishes and restarts itself with CLEAR_TOP. Building from that intent applies
        // the new language, so the first child of the language row reads "Langue".
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Setting reopened = Robolectric.buildActivity(Setting.class, again).setup().get();
        assertEquals("Français", text(reopened, R.id.txtSelLng));
        assertEquals("Langue", ((TextView) ((ViewGroup) reopened.findViewById(R.id.languagelay)).getChildAt(0)).getText().toString());
    }

    // Rate opens the market page; with no market app it falls back to the web page.
    @Test
    public void rateOpensMarketOrWebPage() {
        Setting setting = open();
        setting.findViewById(R.id.rateRow).performClick();
        // By default Robolectric records any started intent without resolving it, so the market
        // URI shows up as started.
        assertEquals("market://details?id=" + app.getPackageName(), next(setting).getDataString());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        // From here on, a start with no matching activity throws ActivityNotFoundException. Only
        // the web intent has a resolver, so the market start fails and Setting falls back to the
        // web page.
        shadowOf(app).checkActivities(true);
        setting.findViewById(R.id.rateRow).performClick();
        assertEquals(WEB, next(setting).getDataString());
    }

    @Test
    public void shareOpensChooserWithLink() {
        Setting setting = open();
        setting.findViewById(R.id.shareRow).performClick();
        Intent chooser = next(setting);
        // The send intent is wrapped in a chooser and carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(WEB, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Back and the back row both return to Night_Shift.
    @Test
    public void backReturnsToNightShift() {
        Setting setting = open();
        setting.findViewById(R.id.modebacksetting).performClick();
        assertEquals(Night_Shift.class.getName(), next(setting).getComponent().getClassName());
        setting.onBackPressed();
        assertTrue(setting.isFinishing());
        // next() already returned the back row's start, so this is the intent started by
        // onBackPressed.
        Intent back = next(setting);
        assertEquals(Night_Shift.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // Job 6 on Setting: the switch starts as Night_Shift's, posts the ongoing notification and
    // stores "notiS"; off cancels it.
    @Test
    public void notificationSwitchPostsAndCancels() {
        // Saved before Setting opens, so the toggle comes up checked.
        prefs.edit().putString("notiS", "true").commit();
        Setting setting = open();
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager nm = (NotificationManager) app.getSystemService("notification");
        ToggleButton toggle = setting.findViewById(R.id.swtnotificarionsetting);
        assertTrue(toggle.isChecked());
        // setChecked fires the toggle's change listener as a tap would. Turning it off leaves no
        // notification posted and saves "false".
        toggle.setChecked(false);
        assertEquals(0, shadowOf(nm).size());
        assertEquals("false", prefs.getString("notiS", ""));
        toggle.setChecked(true);
        // Turning it back on posts, under id 1, an ongoing notification whose custom view is
        // notificationlayout.
        Notification n = shadowOf(nm).getNotification(1);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.notificationlayout, n.contentView.getLayoutId());
        assertEquals("true", prefs.getString("notiS", ""));
    }
}
