/*
 * Round-trips a FeatureEntry and two ServiceRequests through an Android Parcel and compares each
 * copy with its original field by field. roundTrip writes the value, rewinds, reads it back with
 * the given CREATOR and requires the read to stop exactly where the write ended. assertSameFields
 * walks both objects by reflection, recursing into arrays and declared instance fields and
 * comparing leaves with equals and bundles key by key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What FeatureEntry and ServiceRequest write reads back through their CREATORs unchanged. */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    @Test
    public void featureEntryAndServiceRequestReadBackEqual() throws Exception {
        FeatureEntry feature = new FeatureEntry("feature", 7);
        assertSameFields(feature, roundTrip(feature, FeatureEntry.CREATOR));

        Bundle extras = new Bundle();
        extras.putString("key", "value");
        // The null binder, the bundle, the account and a feature array whose second entry has a
        // null name make nulls inside fields and arrays round-trip too.
        ServiceRequest request = new ServiceRequest(3, 12, 34, "com.example.client", null,
                new Scope[]{new Scope("scope")}, extras, new Account("user", "type"),
                new FeatureEntry[]{feature, new FeatureEntry(null, 1)});
        assertSameFields(request, roundTrip(request, ServiceRequest.CREATOR));
        // The one-argument constructor leaves the other fields at its own defaults, and those must
        // survive as well.
        ServiceRequest fresh = new ServiceRequest(5);
        assertSameFields(fresh, roundTrip(fresh, ServiceRequest.CREATOR));
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without this rewind the CREATOR
        // would start reading there.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // Fails if the reader leaves written bytes unread or reads past them.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    /** Every field holds an equal value: arrays item by item, bundles key by key. */
    private static void assertSameFields(Object expected, Object actual) throws Exception {
        // Int fields reach this branch as Integer, since Field.get boxes primitives.
        if (expected == null || expected instanceof Scope || expected instanceof Account || expected instanceof String || expected instanceof Integer) {
            assertEquals(expected, actual);
        } else if (expected.getClass().isArray()) {
            assertEquals(Array.getLength(expected), Array.getLength(actual));
            for (int i = 0; i < Array.getLength(expected); i++) {
                assertSameFields(Array.get(expected, i), Array.get(actual, i));
            }
        } else if (expected instanceof Bundle) {
            assertEquals(((Bundle) expected).keySet(), ((Bundle) actual).keySet());
            for (String key : ((Bundle) expected).keySet()) {
                assertEquals(((Bundle) expected).get(key), ((Bundle) actual).get(key));
            }
        } else {
            for (Field field : expected.getClass().getDeclaredFields()) {
                // Static fields such as CREATOR are skipped, and only fields declared by the class
                // itself are visited.
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    assertSameFields(field.get(expected), field.get(actual));
                }
            }
        }
    }
}
