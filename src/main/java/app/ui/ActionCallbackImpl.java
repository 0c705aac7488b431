/*
 * Handles logout by calling setFlags(true, false) on the owning TraderApp's appContext.
 */
package app.ui;

final class ActionCallbackImpl implements LogoutHandler {
    private TraderApp owner;
    
    ActionCallbackImpl(TraderApp appContext) {
        owner = appContext;
    }
    
    @Override
    public final void onLogout() {
        owner.appContext.setFlags(true, false);
    }
}
