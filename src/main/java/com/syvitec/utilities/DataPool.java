package com.syvitec.utilities;

import java.util.ArrayDeque;

/**
 * Keeps the objects handed back with deleteObject and hands them out again from newObject, so
 * that objects of a kind used over and over are not allocated each time. Not thread-safe: see
 * ProtectedDataPool.
 */
public class DataPool<T extends DataPoolObject> {

    private final ArrayDeque<T> freeObjects = new ArrayDeque<>();

    /**
     * Returns a pooled object, or a new one of the given class when none is free, after init().
     */
    public T newObject(Class<T> type) {
        T obj = freeObjects.poll();
        if (obj == null) {
            try {
                obj = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("DataPool cannot create " + type.getName(), e);
            }
        }
        obj.init();
        return obj;
    }

    /**
     * Takes the object back after deinit(); null is ignored.
     */
    public void deleteObject(T obj) {
        if (obj != null) {
            obj.deinit();
            freeObjects.push(obj);
        }
    }
}
