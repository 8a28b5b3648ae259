// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package unnamed;

import android.util.Log;

public final class AdEventLogger {
    public static void logEvent(Object event) {
        Log.d("AdEventLogger", String.valueOf(event));
    }
}
