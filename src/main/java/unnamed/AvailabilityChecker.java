/*
 * Wraps GooglePlayServicesHelper in a singleton. It offers a static availability check, re-exports
 * the helper's version code (which ServiceRequest stamps into new requests), and provides an
 * error-code query.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class AvailabilityChecker {
  public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = GooglePlayServicesHelper.GOOGLE_PLAY_SERVICES_VERSION_CODE;

  /**
   * Created eagerly, and the constructor is package-private, so outside callers share this one
   * instance through getInstance.
   */
  private static final AvailabilityChecker INSTANCE = new AvailabilityChecker();

  AvailabilityChecker() {}

  // Reports SERVICE_UPDATING in place of the status when the helper flags that status.
  public static int degradeIfResolutionAvailable(Context context, int error) {
    int degraded =
        GooglePlayServicesHelper.getAvailabilityStatus(context, error);
    if (GooglePlayServicesHelper.isResolvableError(context, degraded)) {
      return ConnectionResult.SERVICE_UPDATING;
    }
    return degraded;
  }

  public static AvailabilityChecker getInstance() {
    return INSTANCE;
  }

  public static int isGooglePlayServicesAvailable(Context context) {
    return GooglePlayServicesHelper.checkAvailability(context);
  }

  public int getErrorCode(Context context) {
    // Passes -1 through degradeIfResolutionAvailable, so the result is whatever status the helper
    // derives from -1, or SERVICE_UPDATING.
    return degradeIfResolutionAvailable(context, -1);
  }
}
