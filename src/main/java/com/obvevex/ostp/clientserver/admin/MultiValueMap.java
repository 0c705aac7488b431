package com.obvevex.ostp.clientserver.admin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The MultiValueMap class represents a key value matrix. It differs from a <code>java.util.Map</code> in that
 * each key can have multiple values.
 * 
 * 
 */
public final class MultiValueMap extends HashMap implements Serializable {

    private static final long serialVersionUID = 8257865099830961020L;

    /**
     * Default constructor.
     */
    public MultiValueMap() {
        super();
    }

    /**
     * Method used to return a KeyValuePair holding the key and an array of all its values.
     * 
     * @param key
     *            object that was used as key in key value map.
     * @return KeyValuePair whose value is an array of the values stored against the key, in the order they were
     *         added, or null if the key is not present.
     */
    public final Object get(final Object key) {
        final ArrayList<?> values;
        final Object returnedKeyValuePair;

        // Every stored entry is an ArrayList, because put is the only way values go in and putAll
        // is refused.
        values = (ArrayList<?>) super.get(key);

        if (values != null) {
            // The caller gets a copied array, so changes to it leave the stored list untouched.
            returnedKeyValuePair = new KeyValuePair(key, values.toArray());
        } else {
            returnedKeyValuePair = null;
        }
        return returnedKeyValuePair;
    }

    /**
     * This method will generate a List containing all values stored against a key.
     * 
     * @param key
     *            Object that was used as key in matrix
     * @param value
     *            Object that needs to be added against key.
     */
    public final Object put(final Object key, final Object value) {
        final KeyValuePair newKeyValuePair;

        // A key mapped to null by the parent map never occurs here, since each stored entry is a
        // list.
        if (super.containsKey(key)) {
            final ArrayList<Object> values = (ArrayList<Object>) super.get(key);
            
            // create a key value pair that will refer to the latest state of the
            // list.
            newKeyValuePair = new KeyValuePair(key, values);

            // add the new value to the list.
            values.add(value);

        } else {
            final ArrayList<Object> newValueList = new ArrayList<Object>();
            newValueList.add(value);
            // The first value for a key creates its list; later puts append, so duplicates are
            // kept and the list is never empty.
            super.put(key, newValueList);
            newKeyValuePair = new KeyValuePair(key, newValueList);
        }
        return newKeyValuePair;
    }

    /**
     * Method that will tell you if the specified object was one of the values associated with any keys in the MultiMap.
     * 
     * @param value
     *            object to search for within the MultiMap.
     * @return true, if the object is found, false otherwise.
     */
    public final boolean containsValue(final Object value) {

        Object key;
        ArrayList valueList;

        boolean found = false;

        // Returns on the first list holding the value; an empty map gives false.
        for (Object element : super.keySet()) {
            key = element;
            valueList = (ArrayList) super.get(key);

            if (valueList.contains(value)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Unsupported method - values should only be added via the put method.
     * Otherwise, the integrity of the map could be entirely compromised.
     * 
     * @param map <ignored>
     */
    public final void putAll(final Map map) {
        // Refused because a plain map would store bare values where every other method expects an
        // ArrayList.
        throw new UnsupportedOperationException("KeyValuePairSet does not support the operation putAll(Map).");
    }

    /**
     * Method that will return all keys in the map.
     * 
     * @return <code>Set</code> object containing keys.
     */
    public final Set keySet() {
        return super.keySet();
    }

    /**
     * Method that will return a collection of values contained in this map.
     * 
     * @return <code>Collection</code> object containing all values.
     */
    public final Collection values() {
        return super.values();
    }

    /**
     * Method that provides a string version of the object containing all keys and values.
     */
    public final String toString() {
        final StringBuffer buffer = new StringBuffer();
        Object key;
        ArrayList keyValuePairsForKey;

        // need to loop through all keys getting all values.

        for (Object element : super.keySet()) {
            key = element;
            keyValuePairsForKey = (ArrayList) super.get(key);
            buffer.append("Key: ");
            buffer.append(key);
            buffer.append(", Value: ");
            // Appends the array reference's default text, not the values it holds.
            buffer.append(keyValuePairsForKey.toArray());
            buffer.append('\n');
        }
        return buffer.toString();
    }

}
