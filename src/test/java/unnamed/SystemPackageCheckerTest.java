/*
 * Registers two packages with Robolectric's shadow PackageManager, one flagged FLAG_SYSTEM and one
 * flagged only FLAG_STOPPED. It then checks that isSystemPackage answers true just for the first,
 * and false for the second and for a name never installed.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SystemPackageChecker reads the system flag of an installed package. */
@RunWith(RobolectricTestRunner.class)
public class SystemPackageCheckerTest {

    @Test
    public void systemAppIsSystemAndStoppedUserAppIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "system.app", ApplicationInfo.FLAG_SYSTEM);
        // FLAG_STOPPED is a non-zero flag, so this fails if the checker treats any set flag as
        // system.
        install(app, "stopped.app", ApplicationInfo.FLAG_STOPPED);
        assertTrue(SystemPackageChecker.isSystemPackage(app, "system.app"));
        assertFalse(SystemPackageChecker.isSystemPackage(app, "stopped.app"));
        assertFalse(SystemPackageChecker.isSystemPackage(app, "missing.app"));
    }

    private static void install(Application app, String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        // Once installed on the shadow, the package is found by lookups through
        // app.getPackageManager().
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
