/*
 * Routes a ConnectionStatus for a ServiceClient. A success result makes the client call
 * requestService with null and its own scopes. A failure goes to the client's
 * connectionFailedListener if one is set, and otherwise goes nowhere.
 */
package unnamed;

import android.support.annotation.NonNull;

public final class ConnectionFailedHandler implements ConnectionFailedListener {
    private ServiceClient client;

    public ConnectionFailedHandler(ServiceClient client) {
        this.client = client;
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionStatus result) {
        if (result.isSuccess()) {
            client.requestService(null, client.getScopes());
        } else if (client.connectionFailedListener != null) {
            client.connectionFailedListener.onConnectionFailed(result);
        }
    }
}
