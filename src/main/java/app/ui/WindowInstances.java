/*
 * Caches one window per factory key, so repeated requests for the same key get the same window
 * until it closes.
 */
package app.ui;

import java.util.HashMap;
import java.util.Map;

public final class WindowInstances
{
    final Map instances = new HashMap();

    public final GatorWindow getOrCreate(
        final KeyedWindowFactory factory)
    {
        GatorWindow window;
        final Object key = factory.getKey();
        // A stored key returns the existing window. Otherwise the factory builds one and it is
        // stored.
        if (instances.containsKey(key)) {
            window = (GatorWindow) instances.get(key);
        } else {
            window = factory.createWindow();
            instances.put(key, window);
        }
        // A close listener is added on every call, including for an existing window. Each one
        // removes the same key.
        window.addGatorWindowListener(new RemoveOnCloseAdapter(this, key));
        return window;
    }

}
