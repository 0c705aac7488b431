/*
 * Runnable that StartupSplashPanel.setMaximum posts to the Swing event thread to set the progress
 * bar maximum; the value is fixed when the task is built.
 */
package app.ui;

final class SetMaximumTask implements Runnable {
    private StartupSplashPanel panel;
    private int maximum;

    SetMaximumTask(StartupSplashPanel panel, int maximum) {
        this.panel = panel;
        this.maximum = maximum;
    }

    @Override
    public final void run() {
        this.panel.progressBar.setMaximum(this.maximum);
    }
}
