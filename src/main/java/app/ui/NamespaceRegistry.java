package app.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one Namespace per key in a static map and creates it on the first request. Every caller
 * that uses the same key shares the same set of allocated names.
 */
public final class NamespaceRegistry {
    private static Map registry = new HashMap();

    public static Namespace getNamespace(String key) {
        Namespace namespace;
        if (registry.containsKey(key)) {
            namespace = (Namespace) registry.get(key);
        } else {
            namespace = new Namespace(key);
            registry.put(key, namespace);
        }

        return namespace;
    }
}
