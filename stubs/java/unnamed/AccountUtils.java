// Stand-in for the Play services client piece that reads the account from an AccountAccessor.
package unnamed;

import android.accounts.Account;
import android.os.RemoteException;
import android.util.Log;

public final class AccountUtils {
    public static Account getAccountFromAccessor(AccountAccessor accessor) {
        if (accessor == null) {
            return null;
        }
        try {
            return accessor.getAccount();
        } catch (RemoteException e) {
            Log.w("AccountUtils", "Remote account accessor failed", e);
            return null;
        }
    }
}
