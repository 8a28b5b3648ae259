/*
 * Connection handler that carries no binder. The connection bundle is dropped and null is passed
 * to the base class. Attaching only reports RESULT_SUCCESS to the client's fallbackListener, and
 * failures go to that listener and then to the client's notifyConnectionFailed.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.BinderThread;
import android.support.annotation.Nullable;

public final class FallbackConnectionHandler extends ConnectionHandler {

    private ServiceClient client;

    @BinderThread
    public FallbackConnectionHandler(ServiceClient client, int statusCode, @Nullable Bundle connectionBundle) {
        super(client, statusCode, null);
        this.client = client;
    }

    @Override
    protected final void dispatchFailure(ConnectionStatus result) {
        // fallbackListener is called without a null check, so the client must have one set before
        // this handler runs.
        client.fallbackListener.onConnectionFailed(result);
        client.notifyConnectionFailed(result);
    }

    @Override
    protected final boolean attachService() {
        client.fallbackListener.onConnectionFailed(ConnectionStatus.RESULT_SUCCESS);
        return true;
    }

}
