/*
 * Runnable calling the owner's applyContractAction with a null action and flag true.
 */
package app.ui;

final class ApplyOrderTask implements Runnable {
    private TraderApp owner;
    
    ApplyOrderTask(TraderApp appContext) {
        owner = appContext;
    }
    
    public final void run() {
        owner.applyContractAction((ContractAction)null, true);
    }
}
