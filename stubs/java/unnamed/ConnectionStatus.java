// Stand-in for the Play services client piece that carries a connection's outcome.
package unnamed;

import android.app.PendingIntent;

public final class ConnectionStatus {
    public static final ConnectionStatus RESULT_SUCCESS = new ConnectionStatus(1, 0, null, null);

    final int version;
    final int statusCode;
    final PendingIntent resolution;
    final String message;

    public ConnectionStatus(int version, int statusCode, PendingIntent resolution, String message) {
        this.version = version;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }
}
