/*
 * Rebuilds a ConnectionStatus from a safe-parcel. After validating the object header, it reads
 * tagged fields until the end offset. Field ids 1 to 4 fill version, status code, resolution
 * PendingIntent and message, and any other id is skipped. Fields that are absent keep 0 or null,
 * and ensureAtEnd checks that reading stopped exactly at the end.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionStatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int statusCode = 0;
    PendingIntent resolution = null;
    String message = null;
    int version = 0;
    // Each header carries its own field id, so fields may arrive in any order.
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          version = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          statusCode = SafeParcelReader.readInt(parcel, header);
          break;
        case 3:
          resolution = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
          break;
        case 4:
          message = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ConnectionStatus(version, statusCode, resolution, message);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ConnectionStatus[size];
  }
}
