/*
 * Carries one preference change from a store to its listeners: the store as source, the new value,
 * and an index naming the setting. The one-argument constructor leaves the value null and the
 * index 0.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import java.util.EventObject;

public final class PrefChangeEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private Object value;
    private int index;

    public PrefChangeEvent(Object source) {
        super(source);
    }

    public PrefChangeEvent(Object source, Object value, int index) {
        super(source);
        this.value = value;
        this.index = index;
    }

    public final Object getValue() {
        return value;
    }

    public final int getIndex() {
        return index;
    }
}
