package app.ui;

/**
 * Refreshes the owning application's state first and its views second, through TraderApp's static
 * helpers.
 */
final class RefreshAltTask implements Runnable {
    private TraderApp owner;
    
    RefreshAltTask(TraderApp appContext) {
        owner = appContext;
    }
    
    public final void run() {
        TraderApp.refreshAppState(owner);
        TraderApp.refreshAppViews(owner);
    }
}
