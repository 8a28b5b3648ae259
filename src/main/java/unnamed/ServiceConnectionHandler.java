/*
 * Handles a connection that delivered a binder. attachService checks the binder's interface
 * descriptor against the one the client expects, builds the service interface, and moves the
 * client's state to 4 from either 2 or 3. Only after that does it clear the client's stored
 * connection result and call the connected listener with the service bundle. Failures go to the
 * optional connectionFailedListener and then to notifyConnectionFailed.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.annotation.BinderThread;
import android.util.Log;

public final class ServiceConnectionHandler extends ConnectionHandler {
    private IBinder binder;
    private ServiceClient client;

    @BinderThread
    public ServiceConnectionHandler(ServiceClient client, int statusCode, IBinder binder, Bundle connectionBundle) {
        super(client, statusCode, connectionBundle);
        this.client = client;
        this.binder = binder;
    }

    @Override
    protected final void dispatchFailure(ConnectionStatus result) {
        if (client.connectionFailedListener != null) {
            client.connectionFailedListener.onConnectionFailed(result);
        }

        client.notifyConnectionFailed(result);
    }

    @Override
    protected final boolean attachService() {
        String descriptor;

        try {
            // A RemoteException here means the binder's process could not answer, so the attach
            // fails with a warning and no state change.
            descriptor = this.binder.getInterfaceDescriptor();
        } catch (RemoteException e) {
            Log.w("GmsClient", "service probably died");
            return false;
        }

        // Requires an exact string match; a mismatch logs both descriptors and returns false.
        if (!client.getInterfaceDescriptor().equals(descriptor)) {
            Log.e("GmsClient", "service descriptor mismatch: " + client.getInterfaceDescriptor() + " vs. " + descriptor);
            return false;
        } else {
            IInterface attachedServiceInterface = client.createServiceInterface(this.binder);
            // Short-circuit order matters: the move from 3 is tried only if the move from 2 fails,
            // and a null interface fails without trying either.
            if (attachedServiceInterface != null && (ServiceClient.transitionState(client, 2, 4, attachedServiceInterface) || ServiceClient.transitionState(client, 3, 4, attachedServiceInterface))) {
                // Cleared before notifying; the method returns true only on this path.
                client.connectionResult = null;
                Bundle bundle = client.getServiceBundle();
                if (client.connectedListener != null) {
                    client.connectedListener.onConnected(bundle);
                }

                return true;
            } else {
                return false;
            }
        }
    }
}
