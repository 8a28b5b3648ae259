// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package com.facebook.ads;

public final class b {
    // The error reported when a payload needs no web view.
    public static final AdError b = new AdError(2001, "Ad handled without a view");
}
