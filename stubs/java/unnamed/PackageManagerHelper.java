// Stand-in for the Play services client piece that gets the PackageManager.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageManagerHelper {
    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }
}
