/*
 * Base for certificate holders whose identity is a byte array that subclasses supply through
 * getBytes. The constructor caches that array's hash. equals accepts any GoogleCertificateSource,
 * comparing first the cached hash with the other side's getHashCode, then the bytes unwrapped from
 * its getWrapper. getWrapper and getHashCode expose this holder in the same form.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class CertificateHolder extends CertificateBase {

  abstract byte[] getBytes();

  // Used to cache #hashCode.
  private int hash;

  protected CertificateHolder(byte[] bytes) {
    // Throws IllegalArgumentException unless the array holds exactly 25 bytes. The hash comes from
    // this argument, so getBytes must return equal contents for hashCode and equals to agree.
    Preconditions.checkArgument(bytes.length == 25);
    hash = Arrays.hashCode(bytes);
  }

  // Encodes the string as ISO-8859-1 bytes.
  protected static byte[] toBytes(String string) {
    try {
      // Java requires ISO-8859-1 support, so the catch cannot run in practice. Each char from 0 to
      // 255 becomes one byte.
      return string.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

  @Override
  public final IObjectWrapper getWrapper() {
    return ObjectWrapper.wrap(getBytes());
  }

  @Override
  public final int getHashCode() {
    return hashCode();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null || !(that instanceof GoogleCertificateSource)) {
      return false;
    }
    try {
      GoogleCertificateSource source = (GoogleCertificateSource) that;
      // The cheap hash comparison runs before the remote unwrap. A RemoteException from the other
      // side is logged and counted as not equal.
      if (source.getHashCode() != hashCode()) {
        return false;
      }
      IObjectWrapper wrapper = source.getWrapper();
      if (wrapper == null) {
        return false;
      }
      byte[] bytesFromWrapper = ObjectWrapper.unwrap(wrapper);
      return Arrays.equals(getBytes(), bytesFromWrapper);
    } catch (RemoteException unlikely) {
      Log.e("GoogleCertificates", "Failed to get Google certificates from remote", unlikely);
      return false;
    }
  }

  @Override
  public int hashCode() {
    return hash;
  }
}
