/*
 * Posted to the Swing thread by the countdown thread; it shows the seconds left that were captured
 * when the update was created.
 */
package app.ui;

final class CountdownLabelUpdater implements Runnable {
    private int seconds;
    private SnoozeCountdownThread thread;

    CountdownLabelUpdater(SnoozeCountdownThread thread, int seconds) {
        this.thread = thread;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        thread.label.setText(thread.dialog.formatMessage(seconds));
    }
}
