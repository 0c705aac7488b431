package com.obvevex.ostp.clientserver;

import app.ui.DeadlockDetector;

import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Facilitate an exit of the JVM and make it easy to see how process exits
 * occurred. If System.exit does not complete within 10 seconds, the process
 * is halted.
 * <p>
 * See DeadlockDetector
 * </p>
 */
public final class ProcessExit {

    private static final Logger logger =
        LoggerFactory.getLogger(ProcessExit.class);

    private ProcessExit() {
    }

    /**
     * Terminates the currently running Java Virtual Machine. <br>
     * <br>
     * If not performed within 10 seconds, halt will be invoked.
     */
    public static void exit(int exitCode) {
        logger.info("Terminates the currently running Java Virtual Machine with the status: "
            + exitCode, new Exception());
        try {
            int delay = 10 * 1000;
            int status = exitCode;
            // Starts the halt timer before exit, so a shutdown hook that blocks, such as one
            // waiting on a deadlock, ends in a halt after 10 s.
            new Timer().schedule(new HaltTask(status), delay);
            System.exit(status);
        } catch (Throwable e) {
        	halt(exitCode);
        } finally {
            // System.exit normally does not return. This runs only if it fails or throws, and it
            // forces the halt.
            halt(exitCode);
        }
    }

    static/*package*/void halt(int status) {
        logger.info("Halts the currently running Java Virtual Machine with the status: "
            + status, new Exception());
        // Writes a thread dump before the halt, showing what kept the normal exit from finishing.
        DeadlockDetector.getInstance().logThreadDump(true);
        // halt skips shutdown hooks and finalization.
        Runtime.getRuntime().halt(status);
    }

}
