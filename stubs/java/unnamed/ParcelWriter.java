// Stand-in for the Play services client piece that writes its field-tagged parcels.
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

// A field is a header int (field id in the low 16 bits; size in bytes in the high 16, or 0xFFFF
// there when the size follows as the next int) and then its content. An object is such a field
// whose content is the object's fields.
public final class ParcelWriter {
    static final int OBJECT_HEADER = 0x4F45;

    // Writes a header whose size finish() fills in, and returns where the content starts.
    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finish(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    // A null value is left out, or written as an empty field when writeNull is set.
    private static boolean isNull(Parcel parcel, int id, Object value, boolean writeNull) {
        if (value == null && writeNull) {
            parcel.writeInt(id);
        }
        return value == null;
    }

    public static int beginObjectHeader(Parcel parcel) {
        return begin(parcel, OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finish(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (!isNull(parcel, id, value, writeNull)) {
            int start = begin(parcel, id);
            parcel.writeString(value);
            finish(parcel, start);
        }
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (!isNull(parcel, id, value, writeNull)) {
            int start = begin(parcel, id);
            parcel.writeStrongBinder(value);
            finish(parcel, start);
        }
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] value, int flags, boolean writeNull) {
        if (!isNull(parcel, id, value, writeNull)) {
            int start = begin(parcel, id);
            parcel.writeTypedArray(value, flags);
            finish(parcel, start);
        }
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (!isNull(parcel, id, value, writeNull)) {
            int start = begin(parcel, id);
            parcel.writeBundle(value);
            finish(parcel, start);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (!isNull(parcel, id, value, writeNull)) {
            int start = begin(parcel, id);
            value.writeToParcel(parcel, flags);
            finish(parcel, start);
        }
    }
}
