package unnamed;

import android.util.Base64;

public final class Base64Encoder {
  public static String encode(byte[] data) {
    // Null input gives null. Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
    if (data == null) {
      return null;
    }
    return Base64.encodeToString(data, 0);
  }
}
