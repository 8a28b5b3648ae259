// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
// The ad's markup and its tracking and action data, read from the ad's JSON.
package unnamed;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdPayload {
    private final String html;
    private final Map<String, String> trackingData = new HashMap<>();
    private final JSONObject actionData;

    private AdPayload(JSONObject json) {
        html = json.optString("markup");
        actionData = json.optJSONObject("action");
        JSONObject tracking = json.optJSONObject("tracking");
        if (tracking != null) {
            for (Iterator<String> keys = tracking.keys(); keys.hasNext(); ) {
                String key = keys.next();
                trackingData.put(key, tracking.optString(key));
            }
        }
    }

    public static AdPayload fromJson(JSONObject json) {
        return new AdPayload(json);
    }

    public String getHtml() {
        return html;
    }

    public Map<String, String> getTrackingData() {
        return trackingData;
    }

    public JSONObject getActionData() {
        return actionData;
    }
}
