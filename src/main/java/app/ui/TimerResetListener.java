/*
 * Shutdown task that stops the given refresh timer; the panel argument is not stored.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ShutdownTask;

final class TimerResetListener implements ShutdownTask {
    private RefreshTimer timer;

    TimerResetListener(final ExecutionBookPanel2 panel, final RefreshTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.stop();
    }
}
