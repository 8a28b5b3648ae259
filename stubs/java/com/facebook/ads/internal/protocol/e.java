// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package com.facebook.ads.internal.protocol;

public enum e {
}
