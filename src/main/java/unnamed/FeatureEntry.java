/*
 * Name and version pair written as a safe-parcel, with field 1 the name and field 2 the version.
 * FeatureEntryCreator, linked through CREATOR, reads the same ids back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FeatureEntry extends AbstractSafeParcelable {
  public static final Parcelable.Creator<FeatureEntry> CREATOR = new FeatureEntryCreator();
  private String name;
  private int version;

  public FeatureEntry(String name, int version) {
    this.name = name;
    this.version = version;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
    // With the final false, a null name is left out of the parcel, and the creator then keeps its
    // default of null.
    SafeParcelWriter.writeString(parcel, 1, this.name, false);
    SafeParcelWriter.writeInt(parcel, 2, this.version);
    SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
  }
}
