package com.obvevex.ostp.clientserver;

/**
 * Used in {@link ShutdownHooks}.
 */
public interface ShutdownTask {

    /**
     * Called once per registration by ShutdownHooks.runAll.
     */
    void run();

}
