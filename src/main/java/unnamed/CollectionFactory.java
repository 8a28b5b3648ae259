/*
 * Builds unmodifiable sets and maps sized to their contents. Zero or one element uses the
 * Collections empty and singleton forms. Larger inputs fill an ArraySet or ArrayMap for up to 256
 * entries, or a HashSet or HashMap with load factor 1 above that, and the result is then wrapped
 * read-only. The expectLargeSize arguments are passed along, but only the capacity picks the
 * backing type.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Provides ways to create {@link java.util.Collection}s. */
public final class CollectionFactory {
  /**
   * Inclusive limit: a capacity of 256 gets an array-backed collection, and 257 gets a hash-backed
   * one.
   */
  private static final int ARRAY_MAP_MAX_SIZE = 256;

  /**
   * Duplicates collapse, so setOf(a, a) has size 1 even though its capacity was 2. Three elements
   * go to setOfThree, and five or more use addAll with capacity equal to the element count.
   */
  public static <T> Set<T> setOf(T... elements) {
    Set<T> theSet;
    switch (elements.length) {
      case 0:
        theSet = Collections.emptySet();
        break;
      case 1:
        theSet = Collections.singleton(elements[0]);
        break;
      case 2:
        theSet = newSetWithCapacity(2, false /* expectLargeSize */);
        theSet.add(elements[0]);
        theSet.add(elements[1]);
        theSet = Collections.unmodifiableSet(theSet);
        break;
      case 3:
        theSet = setOfThree(elements[0], elements[1], elements[2]);
        break;
      case 4:
        theSet = newSetWithCapacity(4, false /* expectLargeSize */);
        theSet.add(elements[0]);
        theSet.add(elements[1]);
        theSet.add(elements[2]);
        theSet.add(elements[3]);
        theSet = Collections.unmodifiableSet(theSet);
        break;
      default:
        theSet = newSetWithCapacity(elements.length, false /* expectLargeSize */);
        Collections.addAll(theSet, elements);
        theSet = Collections.unmodifiableSet(theSet);
    }

    return theSet;
  }

  public static <T> Set<T> setOfThree(T element1, T element2, T element3) {
    Set<T> theSet = newSetWithCapacity(3, false /* expectLargeSize */);

    theSet.add(element1);
    theSet.add(element2);
    theSet.add(element3);

    return Collections.unmodifiableSet(theSet);
  }

  public static <K, V> Map<K, V>  mapOfArrays(K[] keys, V[] values) {
    // Lengths must match. For example, 2 keys with 3 values throws and reports "2 != 3".
    if (keys.length != values.length) {
      throw new IllegalArgumentException(
          "Key and values array lengths not equal: " + keys.length + " != " + values.length);
    }

    Map<K, V> theMap;
    // Because put overwrites, a repeated key keeps its last value: keys {"a","a"} with values
    // {1,2} give {"a"=2}.
    switch (keys.length) {
      case 0:
        theMap = Collections.emptyMap();
        break;
      case 1:
        theMap = Collections.singletonMap(keys[0], values[0]);
        break;
      default:
        boolean expectLargeSize = false;
        theMap = fillMap(keys.length, expectLargeSize, keys, values);
        theMap = Collections.unmodifiableMap(theMap);
    }

    return theMap;
  }


  /**
   * Returns a new {@link Map} with the same contents as the provided {@code key1} and {@code value1},
   * {@code key2} and {@code value2}, and {@code key3} and {@code value3}.
   */
  public static <K, V> Map<K, V> mapOfThree(K key1, V value1, K key2, V value2, K key3, V value3) {
    boolean expectLargeSize = false;
    Map<K, V> theMap = newMapWithCapacity(3, expectLargeSize);

    // If two keys are equal, the later put wins and the map ends up smaller than 3.
    theMap.put(key1, value1);
    theMap.put(key2, value2);
    theMap.put(key3, value3);

    return Collections.unmodifiableMap(theMap);
  }

  private static <K, V> Map<K, V> fillMap(int elementsCount, boolean expectLargeSize, K[] keys, V[] values) {
    // The capacity comes from elementsCount, and the passed expectLargeSize is replaced by false.
    Map<K, V> theMap = newMapWithCapacity(elementsCount, false);

    for (int index = 0; index < keys.length; ++index) {
      theMap.put(keys[index], values[index]);
    }

    return theMap;
  }

  private static <K, V> Map<K, V> newMapWithCapacity(int capacity, boolean expectLargeSize) {
    if (capacity <= ARRAY_MAP_MAX_SIZE) {
      return new ArrayMap<>(capacity);
    } else {
      // With load factor 1, the table (rounded up to a power of two) holds capacity entries
      // without resizing while it is filled.
      return new HashMap<>(capacity, /* loadFactor= */ 1);
    }
  }

  private static <T> Set<T> newSetWithCapacity(int capacity, boolean expectLargeSize) {
    if (capacity <= ARRAY_MAP_MAX_SIZE) {
      return new ArraySet<>(capacity);
    } else {
      return new HashSet<>(capacity, /* loadFactor= */ 1);
    }
  }
}
