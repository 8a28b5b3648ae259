// Stand-in for the Play services client piece: the Parcelable base of its field-tagged parcels.
package unnamed;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
