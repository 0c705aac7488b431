/*
 * Maps ViewerWindowControl calls from the application onto the splash panel, and shuts down the
 * app held in the reference it shares with TraderStartupHandler.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicReference;

class StartupProgressCallback implements ViewerWindowControl {
    private final AtomicReference appReference;
    private final StartupSplashPanel panel;
    StartupProgressCallback(final TraderStartupHandler handler, final AtomicReference appReference, final StartupSplashPanel panel) {
        AppUtils.requireNonNull(appReference);
        AppUtils.requireNonNull(panel);
        this.appReference = appReference;
        this.panel = panel;
    }

    @Override
    public void setTitleAndFlag(String title, boolean flag) {
        // Each call advances the bar one step from its current value; for example, value 3 becomes
        // 4.
        panel.setProgressStatus(panel.getValue() + 1, title, flag);
    }
    @Override
    public int getState() {
        // State here means the progress bar maximum, both when read and when set.
        return panel.getMaximum();
    }
    @Override
    public void setState(int state) {
        panel.setMaximum(state);
    }
    @Override
    public void setFlags(final boolean exit, final boolean frontendClosing) {
        TraderStartupHandler.logger.info("Logout ENTER...");
        // Clearing the reference after shutdown means a repeated logout skips the shutdown and
        // only resets the panel.
        final TraderApp app = (TraderApp) appReference.get();
        if (app != null) {
            app.shutdown(exit, frontendClosing);
            appReference.set(null);
        }
        panel.setProgress(0, "");
        setTitleAndFlag("Logout...", false);
        TraderStartupHandler.logger.info("Logout LEAVE...");
        panel.showShutdownMessage();
    }
    @Override
    public void setVisibleFlag(boolean resetting) {
        // The argument is ignored, and this always performs a full logout with both flags true.
        this.setFlags(true, true);
    }
}
