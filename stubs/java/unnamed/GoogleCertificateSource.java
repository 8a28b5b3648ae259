// Stand-in for the Play services client piece: a certificate that may sit in another process.
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface GoogleCertificateSource {
    IObjectWrapper getWrapper() throws RemoteException;

    int getHashCode() throws RemoteException;
}
