// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
// The web view that shows the banner's markup.
package com.facebook.ads.internal.view.b;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Map;

public class a extends WebView {
    public interface b {
        void a();

        void a(int visibility);

        void a(String url, Map<String, String> trackingData);

        void b();
    }

    public a(Context context, b listener, Object config) {
        super(context);
    }

    public void a(int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public Object getViewabilityChecker() {
        return null;
    }
}
