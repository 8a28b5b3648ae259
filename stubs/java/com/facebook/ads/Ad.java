// Plain stand-in for the second ad SDK's ad type.
package com.facebook.ads;

public interface Ad {
}
