/*
 * Runnable calling the owner's applyContractAction with a null action and flag true.
 */
package app.ui;

final class ApplyOrderAltTask implements Runnable {
    private TraderApp owner;
    
    ApplyOrderAltTask(TraderApp appContext) {
        owner = appContext;
    }
    
    public final void run() {
        owner.applyContractAction((ContractAction)null, true);
    }
}
