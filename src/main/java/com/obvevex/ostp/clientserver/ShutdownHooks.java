/*
 * Singleton list of shutdown tasks: register appends under the list's lock, and runAll runs the
 * tasks in registration order while holding that same lock.
 */
package com.obvevex.ostp.clientserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShutdownHooks {

    private static final ShutdownHooks INSTANCE = new ShutdownHooks();

    /**
     * Keeps duplicates, so a task registered twice runs twice.
     */
    private final List hooks = new ArrayList();

    private ShutdownHooks() {
    }

    public static ShutdownHooks getInstance() {
        return INSTANCE;
    }

    /**
     * Register a task to be run on shutdown.
     */
    public final void register(ShutdownTask hook) {
        synchronized (hooks) {
            hooks.add(hook);
        }
    }

    /**
     * Run all the registered tasks.
     */
    public final void runAll() {
        synchronized (hooks) {
            final Iterator i = hooks.iterator();
            while (i.hasNext()) {
                final ShutdownTask hook = (ShutdownTask) i.next();
                // Tasks run on the caller's thread, and an exception from one task ends the loop
                // before the later tasks run.
                hook.run();
            }
        }
    }

}
