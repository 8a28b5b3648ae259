// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package unnamed;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Map;

public final class AdActionFactory {
    public static boolean isValidAuthority(String authority) {
        return authority != null && !authority.isEmpty();
    }

    // No ad service is here to carry out an ad's action.
    public static AdAction create(Context context, AdSession session, JSONObject actionData, Uri uri, Map<String, String> trackingData) {
        return null;
    }
}
