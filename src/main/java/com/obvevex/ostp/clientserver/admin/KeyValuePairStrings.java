package com.obvevex.ostp.clientserver.admin;

import java.io.Serializable;

/**
 * A key/value pair of texts, as stored in connection and price service settings.
 */
public final class KeyValuePairStrings implements Serializable {
    /**
     * Fixed so that stored pairs stay readable.
     */
    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    /**
     * Empty pair; set key and value through the setters.
     */
    public KeyValuePairStrings() {
        super();
    }

    /**
     * Key and value may be null.
     */
    public KeyValuePairStrings(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * equals and hashCode are not overridden, so two pairs with the same texts are still different
     * objects.
     */
    public final String getKey() {
        return this.key;
    }

    public final void setKey(final String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(final String value) {
        this.value = value;
    }
}
