// Stand-in for the Play services client piece: a certificate that may sit in another process.
package unnamed;

import android.os.RemoteException;

public interface GoogleCertificateSource {
    WrappedObject getWrapper() throws RemoteException;

    int getHashCode() throws RemoteException;
}
