/*
 * Works like GetMaximumTask but reads the progress bar's current value, for
 * StartupSplashPanel.getValue.
 */
package app.ui;

import java.util.concurrent.Callable;

final class GetValueTask implements Callable {
    private StartupSplashPanel panel;
    GetValueTask(StartupSplashPanel panel) {
        this.panel = panel;
    }
    @Override
    public final Object call() {
        return Integer.valueOf(this.panel.progressBar.getValue());
    }
}
