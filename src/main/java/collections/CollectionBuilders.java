/*
 * Builds small immutable maps and sets from fixed arguments or arrays. Each public method fills a
 * mutable map or set from one of the two private sizing helpers, then returns it wrapped by
 * Collections.unmodifiableMap or unmodifiableSet, while counts of zero and one return the shared
 * empty and singleton collections instead. The helpers pick an androidx ArrayMap or ArraySet for
 * small sizes and a HashMap or HashSet above the threshold.
 */
package collections;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CollectionBuilders {
    /**
     * Keys are put in argument order, so a repeated key keeps the last value: mapOfThree("a", 1,
     * "a", 2, "b", 3) holds a=2 and b=3.
     */
    public static <K, V> Map<K, V> mapOfThree(K key1, V value1, K key2, V value2, K key3, V value3) {
        Map<K, V> map = newMapWithCapacity(3, false);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> mapOfArrays(K[] keys, V[] values) {
        int keyLength = keys.length;
        int valueLength = values.length;
        // Arrays of different lengths are rejected before any entry is read; lengths 2 and 3 give
        // a message ending "2 != 3".
        if(keyLength == valueLength) {
            switch (keyLength) {
                case 0:
                    return Collections.emptyMap();
                case 1:
                    return Collections.singletonMap(keys[0], values[0]);
                default:
                    Map<K, V> map = newMapWithCapacity(keyLength, false);
                    // A repeated key in keys overwrites the earlier pair, so the map can hold
                    // fewer entries than the arrays.
                    for (int i = 0; i < keys.length; i++) {
                        map.put(keys[i], values[i]);
                    }
                    return Collections.unmodifiableMap(map);
            }
        } else {
            StringBuilder sb = new StringBuilder(66);
            sb.append("Key and values array lengths not equal: ");
            sb.append(keyLength);
            sb.append(" != ");
            sb.append(valueLength);
            throw new IllegalArgumentException(sb.toString());
        }
    }

    @Deprecated
    public static <T> Set<T> setOfThree(T item1, T item2, T item3) {
        Set<T> set = newSetWithCapacity(3, false);
        set.add(item1);
        set.add(item2);
        set.add(item3);
        return Collections.unmodifiableSet(set);
    }

    @Deprecated
    public static <T> Set<T> setOfVarargs(T... items) {
        // Duplicate items collapse, so five items with two equal yield a four-element set; every
        // branch from 2 items up builds the same kind of unmodifiable set and differs only in the
        // capacity requested.
        switch (items.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(items[0]);
            case 2:
                T item1 = items[0];
                T item2 = items[1];
                Set<T> set = newSetWithCapacity(2, false);
                set.add(item1);
                set.add(item2);
                return Collections.unmodifiableSet(set);
            case 3:
                return setOfThree(items[0], items[1], items[2]);
            case 4:
                Set<T> set2 = newSetWithCapacity(4, false);
                Collections.addAll(set2, items);
                return Collections.unmodifiableSet(set2);
            default:
                Set<T> set3 = newSetWithCapacity(items.length, false);
                Collections.addAll(set3, items);
                return Collections.unmodifiableSet(set3);
        }
    }

    private static <K, V> Map<K, V> newMapWithCapacity(int size, boolean sortedKeys) {
        // Up to 256 entries use an exactly sized ArrayMap. Larger maps use HashMap with load
        // factor 1, so 300 entries get a 512-slot table and never resize.
        return size <= 256 ? new ArrayMap<>(size) : new HashMap<>(size, 1F);
    }

    private static <T> Set<T> newSetWithCapacity(int size, boolean sortedKeys) {
        // With sortedKeys false, as every caller here passes, the load factor is 1 and ArraySet
        // covers up to 256 items. With true it is 0.75 and 128.
        float loadFactor = !sortedKeys ? 1F : 0.75F;
        return size <= (!sortedKeys ? 256 : 128) ? new ArraySet<>(size) : new HashSet<>(size, loadFactor);
    }
}
