/*
 * Loads an HTML banner ad into adView from the "definition" and "data" entries of the map given to
 * initialize. loadAd parses the payload, and if AdActionChecker says the payload can be handled
 * directly, it reports an error and builds nothing. Otherwise it creates and sizes adView,
 * attaches a viewability tracker that reports impressions, loads the HTML and reports the loaded
 * view. The callbacks on adView start and stop the tracker, turn URLs into ad actions, and log a
 * begun action when visibility becomes VISIBLE. release tears the view down.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import java.util.Map;

import org.json.JSONObject;

public class WebAdLoader extends BannerAdLoader {

    private static final String logTag = WebAdLoader.class.getSimpleName();

    private Context context;
    @Nullable
    private AdSession session;
    private AdLoaderListener listener;
    private com.facebook.ads.internal.view.b.a adView;
    private AdViewabilityTracker viewabilityTracker;
    /**
     * Set together with actionStartTime when an action begins and cleared together after logging;
     * an event is logged only while both are set.
     */
    private com.facebook.ads.internal.j.a.a_2 pendingAction;
    private long actionStartTime;
    private Map<String, Object> dataMap;

    private void loadAd(AdDefinition adDefinition) {
        // Resets any pending action first, so a reload cannot log an action begun on a previous
        // ad.
        this.actionStartTime = 0L;
        this.pendingAction = null;
        // The "data" entry must be a JSONObject, or the cast throws.
        final AdPayload payload = AdPayload.fromJson((JSONObject) dataMap.get("data"));

        if (AdActionChecker.canHandleDirectly(this.context, payload, this.session)) {
            // The listener is used here without a null check, so it must be non-null when the
            // payload is handled directly.
            this.listener.onError(this, com.facebook.ads.b.b);
        } else {
            this.adView = new com.facebook.ads.internal.view.b.a(this.context, new com.facebook.ads.internal.view.b.a.b() {
                @Override
                public void a() {
                    WebAdLoader.this.viewabilityTracker.stopTracking();
                }

                @Override
                public void a(int visibility) {
                    if (visibility == View.VISIBLE) {
                        // Each begun action is logged once. For an action begun at time T, the
                        // next VISIBLE change logs an event with T and resets both fields, so
                        // later changes log nothing until another action begins.
                        if (WebAdLoader.this.actionStartTime > 0L && WebAdLoader.this.pendingAction != null) {
                            AdEventLogger.logEvent(com.facebook.ads.internal.j.a.a(WebAdLoader.this.actionStartTime, WebAdLoader.this.pendingAction, payload.getTrackingData()));
                            WebAdLoader.this.actionStartTime = 0L;
                            WebAdLoader.this.pendingAction = null;
                        }
                    }
                }

                @Override
                public void a(String url, Map<String, String> trackingData) {
                    Uri uri = Uri.parse(url);

                    // Only an "fbad" URL with an authority that AdActionFactory accepts counts as
                    // a click for the listener, but every URL is still offered to AdActionFactory
                    // below.
                    if ("fbad".equals(uri.getScheme()) && AdActionFactory.isValidAuthority(uri.getAuthority())) {
                        if (WebAdLoader.this.listener != null) {
                            WebAdLoader.this.listener.onAdClicked(WebAdLoader.this);
                        }
                    }

                    AdAction action = AdActionFactory.create(WebAdLoader.this.context, WebAdLoader.this.session, payload.getActionData(), uri, trackingData);
                    if (action != null) {
                        try {
                            // The begin result and start time are recorded before execute, so if
                            // execute throws they stay set for the visibility log. The exception
                            // is logged and not rethrown.
                            WebAdLoader.this.pendingAction = action.begin();
                            WebAdLoader.this.actionStartTime = System.currentTimeMillis();
                            action.execute();
                        } catch (Exception exception) {
                            Log.e(WebAdLoader.logTag, "Error executing action", exception);
                        }
                    }
                }

                @Override
                public void b() {
                    // Guards the case where this fires before the tracker is assigned below.
                    if (WebAdLoader.this.viewabilityTracker != null) {
                        WebAdLoader.this.viewabilityTracker.startTracking();
                    }
                }
            }, adDefinition.getAdViewConfig());

            this.adView.a(adDefinition.getWidth(), adDefinition.getHeight());

            ImpressionCallback impressionCallback = new ImpressionCallback() {
                @Override
                public void onImpression() {
                    if (WebAdLoader.this.listener != null) {
                        WebAdLoader.this.listener.onAdImpression(WebAdLoader.this);
                    }
                }
            };

            // Built after adView exists, because it needs the view and its viewability checker.
            // The payload is bound before the HTML loads.
            this.viewabilityTracker = new AdViewabilityTracker(this.context, this.session, this.adView, this.adView.getViewabilityChecker(), impressionCallback);
            this.viewabilityTracker.bindPayload(payload);
            // Loads the payload HTML as "text/html" in UTF-8 against WebViewUtils' base URL, with
            // null as the last argument.
            this.adView.loadDataWithBaseURL(WebViewUtils.getBaseUrl(), payload.getHtml(), "text/html", "utf-8", null);

            // Reported right after the load is started, not after the HTML finishes loading.
            if (this.listener != null) {
                this.listener.onAdLoaded(this, this.adView);
            }
        }
    }

    @Override
    public void initialize(Context context, AdSession session, com.facebook.ads.internal.protocol.e adType, AdLoaderListener listener, Map<String, Object> dataMap) {
        // Every field loadAd reads is stored first. The "definition" entry must be an
        // AdDefinition, or the cast throws.
        this.context = context;
        this.session = session;
        this.listener = listener;
        this.dataMap = dataMap;
        this.loadAd((AdDefinition) dataMap.get("definition"));
    }

    @Override
    public void release() {
        // Nulling adView after destroy makes a repeated release do nothing.
        if (this.adView != null) {
            WebViewUtils.detachWebView(this.adView);
            this.adView.destroy();
            this.adView = null;
        }
    }
}
