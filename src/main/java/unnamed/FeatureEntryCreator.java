package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeatureEntryCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validateObjectHeader = ParcelReader.validateObjectHeader(parcel);
    String readString = null;
    int i = 0;
    while (parcel.dataPosition() < validateObjectHeader) {
      int readInt = parcel.readInt();
      switch ((char) readInt) {
        case '\u0001':
          readString = ParcelReader.readString(parcel, readInt);
          break;
        case '\u0002':
          i = ParcelReader.readInteger(parcel, readInt);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, readInt);
          break;
      }
    }
    ParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new FeatureEntry(readString, i);
  }

  @Override
  public final Object[] newArray(int i) {
    return new FeatureEntry[i];
  }
}
