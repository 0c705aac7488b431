/*
 * Throttles garbage-collection requests to at most one per ten seconds, and logs a thread dump
 * before each accepted request.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

final class GcButtonListener implements ActionListener {
    private GcButton button;

    GcButtonListener(final GcButton button) {
        super();
        this.button = button;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        final long currentTime = System.currentTimeMillis();
        // The convert call yields 10000 ms, and the test is strict. Example: after an accepted
        // click at t, a click at t+4000 or at exactly t+10000 is ignored, while one at t+10001
        // runs.
        if ((currentTime - button.lastGcTime) > TimeUnit.MILLISECONDS
                .convert(10, TimeUnit.SECONDS)) {
            // The timestamp is stored before the dump and gc calls, so their duration does not
            // shorten the next interval.
            button.lastGcTime = currentTime;
            DeadlockDetector.getInstance().logThreadDump(true);
            System.gc();
        }
    }
}
