/*
 * Timer task that, when fired, forcibly halts the process with the status given at construction.
 */
package com.obvevex.ostp.clientserver;

import java.util.TimerTask;

/** Used in {@link ProcessExit}. */
final class HaltTask extends TimerTask {

    private int status;

    HaltTask(int status) {
        this.status = status;
    }

    @Override
    public final void run() {
        ProcessExit.halt(status);
    }

}
