// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
// An ad action's event: when it began and how long it took.
package com.facebook.ads.internal.j;

import java.util.Map;

public final class a {
    public static String a(long startTime, a_2 action, Map<String, String> trackingData) {
        return action + " took " + (System.currentTimeMillis() - startTime) + " ms " + trackingData;
    }

    public static final class a_2 {
    }
}
