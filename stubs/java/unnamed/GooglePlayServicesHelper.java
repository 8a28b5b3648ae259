// Stand-in for the Play services client piece that asks the PackageManager for Play services.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

public final class GooglePlayServicesHelper {
    // The version code of the linked play-services-basement.
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    // SUCCESS when the package is installed at minVersion or later (-1: any version),
    // SERVICE_VERSION_UPDATE_REQUIRED when it is older, SERVICE_MISSING when it is missing.
    public static int getAvailabilityStatus(Context context, int minVersion) {
        try {
            return PackageManagerHelper.getPackageManager(context)
                    .getPackageInfo("com.google.android.gms", 0).versionCode >= minVersion
                    ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static int checkAvailability(Context context) {
        return getAvailabilityStatus(context, -1);
    }

    // An outdated package is resolved by an update.
    public static boolean isResolvableError(Context context, int status) {
        return status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }
}
