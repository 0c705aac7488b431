package com.obvevex.ostp.clientserver;

import app.ui.AppUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.naming.NamingException;

/**
 * <p> Maps strings to objects.
 */
public final class ObjectRegistry {

    private static final ObjectRegistry INSTANCE = new ObjectRegistry();

    private final ConcurrentMap bindings = new ConcurrentHashMap();

    private ObjectRegistry() {
    }

    public static ObjectRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Bind an object.
     *
     * @param name  the key or name
     * @param value the value or object
     * @throws NamingException if the name is already used
     */
    public final void bind(String name, Object value) throws NamingException {
        AppUtils.requireVisibleText(name);
        AppUtils.requireNonNull(value);
        // putIfAbsent makes the check and the insert a single atomic step, so concurrent binds of
        // one name cannot both succeed and the first value is kept.
        if (this.bindings.putIfAbsent(name, value) != null) {
            throw new NamingException("name already used: " + name);
        }
    }

    /**
     * Lookup an object.
     *
     * @param name the key or name
     * @return the value or object
     * @throws NamingException if the name is unknown
     */
    public final Object lookup(String name) throws NamingException {
        AppUtils.requireVisibleText(name);
        final Object object = this.bindings.get(name);
        // Null values are never stored, so null here always means the name is unbound.
        if (object == null) {
            throw new NamingException("unknown name: " + name);
        }
        return object;
    }

    /**
     * Remove a mapping.
     *
     * @param name the key or name
     */
    public final void unbind(String name) {
        // Unbinding an unknown name does nothing, and the name is not validated here.
        this.bindings.remove(name);
    }

}
