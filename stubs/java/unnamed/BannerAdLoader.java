// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package unnamed;

import android.content.Context;

import java.util.Map;

public abstract class BannerAdLoader {
    public abstract void initialize(Context context, AdSession session, com.facebook.ads.internal.protocol.e adType, AdLoaderListener listener, Map<String, Object> dataMap);

    public abstract void release();
}
