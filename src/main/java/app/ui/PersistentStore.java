/*
 * Interface to a store of named string values, with put, remove by key and a check for presence.
 */
package app.ui;

public interface PersistentStore
{
    void put(String name, String value);

    void remove(String key);

    boolean contains(String name);
}
