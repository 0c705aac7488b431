package com.obvevex.ostp.clientserver.admin;

import app.ui.Values;

import java.io.Serializable;

/**
 * The KeyValuePair class represents a key/value pair that will be used in classes such as MultiValueMap.
 */

public final class KeyValuePair implements Serializable {
    private static final long serialVersionUID = -6669876639532162626L;
    private Object key;
    private Object value;

    /**
     * No argument constructor for a key value pair object. Set values via the setter methods.
     */
    public KeyValuePair() {
        super();
    }

    /**
     * Constructor with initial values for key and value.
     * 
     * @param aKey
     *            object that acts as the key
     * @param aValue
     *            object that acts as the value.
     */
    public KeyValuePair(final Object aKey, final Object aValue) {
        this.key = aKey;
        this.value = aValue;
    }

    /**
     * Method to return the key object of this key/value pair.
     * 
     * @return key object
     */
    public final Object getKey() {
        return this.key;
    }

    /**
     * Method to set the key object of this key/value pair.
     * 
     * @param aKey
     *            Object to use as key for a key value pair.
     */
    public final void setKey(final Object aKey) {
        this.key = aKey;
    }

    /**
     * method to extract whatever object was used as value in the key value pair.
     * 
     * @return value object.
     */
    public final Object getValue() {
        return this.value;
    }

    /**
     * Method to set the value object of this key/value pair.
     * 
     * @param aValue
     *            object to use as value.
     */
    public final void setValue(final Object aValue) {
        this.value = aValue;
    }

    /**
     * Return a hash code value for this object built from key and value.
     * 
     * @return hash code
     */
    @Override
    public final int hashCode() {
        // Null key or value adds 0, so a pair with both null hashes to 31 * 1 = 31 times 31, which
        // is 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.key == null) ? 0 : this.key.hashCode());
        result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
        return result;
    }

    /**
     * Compares the key and value objects of this pair with those of another pair.
     * 
     * @return true if both key and value are equal
     */
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match is required; since the class is final this only rejects other types.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final KeyValuePair other = (KeyValuePair) obj;
        // Key and value must both match; a pair's hash code changes if either is set again after
        // it is stored in a hash structure.
        if (!Values.equalsNullSafe(this.key, other.key)) {
            return false;
        } else if (!Values.equalsNullSafe(this.value, other.value)) {
            return false;
        }
        return true;
    }

    /**
     * Return a string version of this objects and its values.
     * 
     * @return String object
     */
    @Override
    public final String toString() {
        final StringBuilder b = new StringBuilder();

        b.append("Key: ");
        b.append(this.key);
        b.append(", Value: ");
        b.append(this.value);
        return b.toString();
    }

}
