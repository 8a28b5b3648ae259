// Stand-in for the Play services client piece that hands a connection's answer to its client.
package unnamed;

import android.os.Bundle;

public abstract class ConnectionHandler {
    private final int statusCode;

    protected ConnectionHandler(ServiceClient client, int statusCode, Bundle connectionBundle) {
        this.statusCode = statusCode;
    }

    protected abstract void dispatchFailure(ConnectionStatus result);

    protected abstract boolean attachService();

    // Status 0 attaches the service, and a failed attach is dispatched as status 8; any other
    // status is dispatched as it came.
    public void deliver() {
        if (statusCode != 0) {
            dispatchFailure(new ConnectionStatus(1, statusCode, null, null));
        } else if (!attachService()) {
            dispatchFailure(new ConnectionStatus(1, 8, null, null));
        }
    }
}
