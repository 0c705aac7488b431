/*
 * Blocks a printing thread until its job ends. The constructor registers a PrintJobWatcherListener
 * that sets finished under this object's monitor and notifies, and awaitFinished waits on the same
 * monitor until finished is true.
 */
package app.ui;

import javax.print.DocPrintJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets a caller wait until a print job has finished.
 */
class PrintJobWatcher {

    boolean finished = false;
    static final Logger LOG = LoggerFactory.getLogger(PrintJobWatcher.class);

    PrintJobWatcher(DocPrintJob job) {
        job.addPrintJobListener(new PrintJobWatcherListener(this));
    }

    public final synchronized void awaitFinished() {
        try {
            while (!finished) {
                wait();
            }
        } catch (InterruptedException e) {
            // On interruption the wait ends, the error is logged and the method returns as if the
            // job had finished.
            LOG.error("Print Job Watcher Interrupted Exception", e);
        }
    }
}
