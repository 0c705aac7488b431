/*
 * Keeps one WindowInstances per window class, created the first time that class is used. Windows
 * are looked up or built by factory key. register also shows the window, while getWindow only
 * returns it.
 */
package app.ui;

import java.util.HashMap;
import java.util.Map;

public final class WindowRegistry2
{
    /**
     * Static and shared by every caller, keyed by the Class passed in.
     */
    private static Map registries = new HashMap();

    private static WindowInstances registryFor(
        final Class type)
    {
        final WindowInstances registry;
        if (registries.containsKey(type)) {
            registry = (WindowInstances) registries.get(type);
        } else {
            registry = new WindowInstances();
            registries.put(type, registry);
        }
        return registry;
    }

    public static void register(
        final Class type,
        final KeyedWindowFactory factory)
    {
        final WindowInstances registry;
        registry = registryFor(type);
        // Shows the window whether it was just created or already existed.
        TraderApp.getInstance().showWindow(registry.getOrCreate(factory));
    }

    public static GatorWindow getWindow(
        final Class type,
        final KeyedWindowFactory factory)
    {
        final WindowInstances registry = registryFor(type);
        return registry.getOrCreate(factory);
    }

}
