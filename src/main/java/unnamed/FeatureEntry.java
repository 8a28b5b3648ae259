package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name and version pair, written as field 1 (name) and field 2 (version), the order
 * FeatureEntryCreator reads.
 */
public final class FeatureEntry extends ParcelableBase {
  public static final Parcelable.Creator<FeatureEntry> CREATOR = new FeatureEntryCreator();
  private String name;
  private int version;

  public FeatureEntry(String name, int version) {
    this.name = name;
    this.version = version;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeString(parcel, 1, this.name, false);
    ParcelWriter.writeInt(parcel, 2, this.version);
    ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
  }
}
