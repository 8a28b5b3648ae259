package unnamed;

import android.util.Base64;

public final class Base64Encoder {
  public static String encode(byte[] data) {
    // Null input gives null. Base64.DEFAULT inserts line breaks into long output.
    if (data == null) {
      return null;
    }
    return Base64.encodeToString(data, Base64.DEFAULT);
  }
}
