// Stand-in for the Play services client piece that reads a ServiceRequest back from a parcel.
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

// Reads every field ServiceRequest writes, by field id, into its full constructor.
public final class ServiceRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        int clientVersion = 0;
        int gmsVersion = 0;
        String packageName = null;
        IBinder accountBinder = null;
        Scope[] scopes = null;
        Bundle extras = null;
        Account account = null;
        FeatureEntry[] features = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    version = ParcelReader.readInteger(parcel, header);
                    break;
                case 2:
                    clientVersion = ParcelReader.readInteger(parcel, header);
                    break;
                case 3:
                    gmsVersion = ParcelReader.readInteger(parcel, header);
                    break;
                case 4:
                    packageName = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    accountBinder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    scopes = ParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                    break;
                case 7:
                    extras = ParcelReader.readBundle(parcel, header);
                    break;
                case 8:
                    account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    break;
                case 10:
                    features = ParcelReader.createTypedArray(parcel, header, FeatureEntry.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ServiceRequest(version, clientVersion, gmsVersion, packageName, accountBinder, scopes, extras, account, features);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ServiceRequest[size];
    }
}
