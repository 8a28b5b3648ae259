// Stand-in for the Play services client piece that hears a connection's failure.
package unnamed;

import android.support.annotation.NonNull;

public interface ConnectionFailedListener {
    void onConnectionFailed(@NonNull ConnectionStatus result);
}
