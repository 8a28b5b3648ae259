// Stand-in for the Play services client piece that asks the PackageManager for Play services.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

public final class GooglePlayServicesHelper {
    // The version code of the linked play-services-basement.
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    // 0 when the package is installed at minVersion or later (-1: any version), 2 when it is
    // older, 1 when it is missing.
    public static int getAvailabilityStatus(Context context, int minVersion) {
        try {
            return PackageManagerHelper.getPackageManager(context)
                    .getPackageInfo("com.google.android.gms", 0).versionCode >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public static int checkAvailability(Context context) {
        return getAvailabilityStatus(context, -1);
    }

    // An outdated package (status 2) is resolved by an update.
    public static boolean isResolvableError(Context context, int status) {
        return status == 2;
    }
}
