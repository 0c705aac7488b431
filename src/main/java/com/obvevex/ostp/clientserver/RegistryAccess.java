/*
 * Static helpers that bind and look up registry entries keyed by a class's fully qualified name.
 * They turn the registry's checked NamingException into an unchecked IllegalArgumentException that
 * keeps only the message.
 */
package com.obvevex.ostp.clientserver;

import javax.naming.NamingException;

/**
 * Provides a way to get and set objects from the {@link ObjectRegistry}.
 */
public abstract class RegistryAccess {

    protected static void bind(Class type, Object o) {
        // Binding and lookup both key on Class.getName(), so the same class reaches the same
        // entry.
        final String name = type.getName();
        try {
            ObjectRegistry.getInstance().bind(name, o);
        } catch (NamingException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    protected static Object lookup(Class type) {
        return lookupByName(type.getName());
    }

    private static Object lookupByName(String name) {
        try {
            return ObjectRegistry.getInstance().lookup(name);
        } catch (NamingException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

}
