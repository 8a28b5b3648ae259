/*
 * Parcelable request for a service. It carries the parcel format version, the client's and the
 * library's version codes, a package name, account data, scopes, extras and feature entries. The
 * public constructor sets only the three versions, fixing the format at 3 and the library code
 * from AvailabilityChecker. The nine-argument constructor takes every field directly and converts
 * old account data. writeToParcel writes field ids 1 through 8 and then 10.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ServiceRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServiceRequest> CREATOR = new ServiceRequestCreator();
    Bundle extras;
    Scope[] scopes;
    private int clientVersion;
    private int gmsVersion;
    private int version;
    String packageName;
    Account account;
    FeatureEntry[] features;
    IBinder accountBinder;

    public ServiceRequest(int clientVersion) {
        version = 3;
        gmsVersion = AvailabilityChecker.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        this.clientVersion = clientVersion;
    }

    ServiceRequest(int versionCode, int clientVersion, int gmsVersion, String packageName, IBinder accountBinder, Scope[] scopes, Bundle extras, Account account, FeatureEntry[] features) {
        this.version = versionCode;
        this.clientVersion = clientVersion;
        this.gmsVersion = gmsVersion;
        // Either branch stores a string equal to packageName; the gms name is simply replaced by
        // the literal constant.
        if ("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        } else {
            this.packageName = packageName;
        }

        // Below format version 2, the account is resolved from the binder and accountBinder stays
        // null, so a later writeToParcel omits field 5. With versionCode 1 and a binder, only
        // account is set; with versionCode 3, both the binder and account are kept as given.
        if (versionCode < 2) {
            Account resolvedAccount = null;
            if (accountBinder != null) {
                AccountAccessor accessor;
                if (accountBinder == null) {
                    accessor = null;
                } else {
                    // A binder in the same process returns its local AccountAccessor, which is
                    // used directly. Otherwise the binder is wrapped in a proxy for cross-process
                    // calls.
                    IInterface anInterface = accountBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                    if (anInterface instanceof AccountAccessor) {
                        accessor = (AccountAccessor) anInterface;
                    } else {
                        accessor = new AccountAccessorProxy(accountBinder);
                    }
                }

                resolvedAccount = AccountUtils.getAccountFromAccessor(accessor);
            }

            this.account = resolvedAccount;
        } else {
            this.accountBinder = accountBinder;
            this.account = account;
        }

        this.scopes = scopes;
        this.extras = extras;
        this.features = features;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.version);
        SafeParcelWriter.writeInt(dest, 2, this.clientVersion);
        SafeParcelWriter.writeInt(dest, 3, this.gmsVersion);
        SafeParcelWriter.writeString(dest, 4, this.packageName, false);
        // The false flags mean null values, such as the binder for old-format requests, are
        // omitted rather than written as nulls.
        SafeParcelWriter.writeIBinder(dest, 5, this.accountBinder, false);
        SafeParcelWriter.writeTypedArray(dest, 6, this.scopes, flags, false);
        SafeParcelWriter.writeBundle(dest, 7, this.extras, false);
        SafeParcelWriter.writeParcelable(dest, 8, this.account, flags, false);
        SafeParcelWriter.writeTypedArray(dest, 10, this.features, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, objectHeader);
    }
}
