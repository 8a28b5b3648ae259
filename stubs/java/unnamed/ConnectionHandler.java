// Stand-in for the Play services client piece that hands a connection's answer to its client.
package unnamed;

import android.os.Bundle;

public abstract class ConnectionHandler {
    protected ConnectionHandler(ServiceClient client, int statusCode, Bundle connectionBundle) {
    }

    protected abstract void dispatchFailure(ConnectionStatus result);

    protected abstract boolean attachService();
}
