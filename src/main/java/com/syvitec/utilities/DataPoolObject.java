package com.syvitec.utilities;

/**
 * An object that a DataPool hands out and takes back: init() readies it for a new use and
 * deinit() lets go of what it holds when it goes back to the pool. Pools create instances through
 * the public no-argument constructor.
 */
public abstract class DataPoolObject {

    public abstract void init();

    public abstract void deinit();

    /**
     * Empties the builder in place, so that whoever holds it sees it emptied.
     */
    public static void clearString(StringBuilder str) {
        str.setLength(0);
    }
}
