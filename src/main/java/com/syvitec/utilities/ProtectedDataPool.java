package com.syvitec.utilities;

/**
 * A DataPool that several threads may use at once.
 */
public class ProtectedDataPool<T extends DataPoolObject> extends DataPool<T> {

    @Override
    public synchronized T newObject(Class<T> type) {
        return super.newObject(type);
    }

    @Override
    public synchronized void deleteObject(T obj) {
        super.deleteObject(obj);
    }
}
