// Stand-in for the Play services client piece that writes its field-tagged parcels.
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.BiConsumer;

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

    // Writes value as field id with writer; a null value is left out, or written as an empty field
    // when writeNull is set.
    private static <T> void write(Parcel parcel, int id, T value, boolean writeNull, BiConsumer<Parcel, T> writer) {
        if (value != null) {
            int start = begin(parcel, id);
            writer.accept(parcel, value);
            finish(parcel, start);
        } else if (writeNull) {
            parcel.writeInt(id);
        }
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
        write(parcel, id, value, writeNull, Parcel::writeString);
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        write(parcel, id, value, writeNull, Parcel::writeStrongBinder);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] value, int flags, boolean writeNull) {
        write(parcel, id, value, writeNull, (out, array) -> out.writeTypedArray(array, flags));
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        write(parcel, id, value, writeNull, Parcel::writeBundle);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        write(parcel, id, value, writeNull, (out, parcelable) -> parcelable.writeToParcel(out, flags));
    }
}
