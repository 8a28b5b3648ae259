package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionStatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validateObjectHeader = ParcelReader.validateObjectHeader(parcel);
    int readInteger = 0;
    PendingIntent pendingIntent = null;
    String readString = null;
    int readInteger2 = 0;
    while (parcel.dataPosition() < validateObjectHeader) {
      int readInt = parcel.readInt();
      switch ((char) readInt) {
        case '\u0001':
          readInteger2 = ParcelReader.readInteger(parcel, readInt);
          break;
        case '\u0002':
          readInteger = ParcelReader.readInteger(parcel, readInt);
          break;
        case '\u0003':
          pendingIntent = ParcelReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
          break;
        case '\u0004':
          readString = ParcelReader.readString(parcel, readInt);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, readInt);
          break;
      }
    }
    ParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new ConnectionStatus(readInteger2, readInteger, pendingIntent, readString);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ConnectionStatus[i];
  }
}
