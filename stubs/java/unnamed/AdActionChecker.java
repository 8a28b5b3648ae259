// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package unnamed;

import android.content.Context;

public final class AdActionChecker {
    // A payload with no markup has nothing for a web view to show.
    public static boolean canHandleDirectly(Context context, AdPayload payload, AdSession session) {
        return payload.getHtml().isEmpty();
    }
}
