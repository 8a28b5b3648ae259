// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
// Reports the impression once tracking starts.
package unnamed;

import android.content.Context;
import android.view.View;

public class AdViewabilityTracker {
    private final ImpressionCallback callback;
    private boolean reported;

    public AdViewabilityTracker(Context context, AdSession session, View view, Object viewabilityChecker, ImpressionCallback callback) {
        this.callback = callback;
    }

    public void bindPayload(AdPayload payload) {
    }

    public void startTracking() {
        if (!reported) {
            reported = true;
            callback.onImpression();
        }
    }

    public void stopTracking() {
    }
}
