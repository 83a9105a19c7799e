package com.syvitec.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps keys of a first type to values of a second, text, type.
 */
public class ReversibleMap<T1, T2> {

    private final Map<T1, T2> byType1 = new HashMap<>();

    public void put(T1 key, T2 value) {
        byType1.put(key, value);
    }

    /**
     * Returns the value put under the key, or an empty string when there is none.
     */
    @SuppressWarnings("unchecked")
    public T2 getType1(T1 key) {
        T2 value = byType1.get(key);
        return value != null ? value : (T2) "";
    }
}
