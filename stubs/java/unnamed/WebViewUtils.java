// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package unnamed;

import android.view.ViewGroup;
import android.webkit.WebView;

public final class WebViewUtils {
    public static String getBaseUrl() {
        return "https://localhost/";
    }

    public static void detachWebView(WebView webView) {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }
}
