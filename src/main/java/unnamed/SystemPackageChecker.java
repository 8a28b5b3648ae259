package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stateless helper; each call queries the PackageManager again.
 */
public final class SystemPackageChecker {
  // Tests the FLAG_SYSTEM bit of the package's application flags; unknown packages give false.
  public static boolean isSystemPackage(Context context, String packageName) {
    "com.google.android.gms".equals(packageName);
    try {
      return (PackageManagerHelper.getPackageManager(context)
              .getApplicationInfo(packageName, 0 /* default flags */)
              .flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
  
}
