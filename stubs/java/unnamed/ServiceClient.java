// Stand-in for the Play services client piece that holds a connection's state and listeners.
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

// The parts of a particular service, and the request to it (its host is not here), are abstract.
public abstract class ServiceClient {
    public interface ConnectedListener {
        void onConnected(Bundle connectionHint);
    }

    ConnectionFailedListener connectionFailedListener;
    ConnectionFailedListener fallbackListener;
    ConnectedListener connectedListener;
    ConnectionStatus connectionResult;
    int state;
    IInterface service;

    abstract String getInterfaceDescriptor();

    abstract IInterface createServiceInterface(IBinder binder);

    abstract Set<Scope> getScopes();

    abstract Bundle getServiceBundle();

    abstract void requestService(AccountAccessor accessor, Set<Scope> scopes);

    void notifyConnectionFailed(ConnectionStatus result) {
        connectionResult = result;
    }

    // Moves the client to state `to` with the given service, only while it is in state `from`.
    static boolean transitionState(ServiceClient client, int from, int to, IInterface service) {
        synchronized (client) {
            if (client.state != from) {
                return false;
            }
            client.state = to;
            client.service = service;
            return true;
        }
    }
}
