/*
 * Reads the splash panel's progress bar maximum as a boxed Integer; StartupSplashPanel runs it on
 * the Swing event thread through EdtUtil.invokeAndReturn.
 */
package app.ui;

import java.util.concurrent.Callable;

final class GetMaximumTask implements Callable {
    private StartupSplashPanel panel;
    GetMaximumTask(StartupSplashPanel panel) {
        this.panel = panel;
    }
    @Override
    public final Object call() {
        return Integer.valueOf(this.panel.progressBar.getMaximum());
    }
}
