package app.ui;

/**
 * Refreshes the owning application's state first and its views second, through TraderApp's static
 * helpers.
 */
final class RefreshTask4 implements Runnable {
    private TraderApp owner;
    
    RefreshTask4(TraderApp appContext) {
        owner = appContext;
    }
    
    public final void run() {
        TraderApp.refreshAppState(owner);
        TraderApp.refreshAppViews(owner);
    }
}
