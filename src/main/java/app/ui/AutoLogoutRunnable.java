/*
 * Runs the auto logout dialog on the Swing thread, using the scheduler's timeoutMinutes as the
 * countdown length. It postpones the scheduler by the chosen snooze minutes, or calls the logout
 * handler when the result is zero or negative.
 */
package app.ui;

final class AutoLogoutRunnable implements Runnable {
    private AutoLogoutTask task;

    AutoLogoutRunnable(AutoLogoutTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        int snoozeTime;
        // ui task that runs on swing dispatch thread
        if ((snoozeTime = AutoLogoutDialog.show(task.owner.timeoutMinutes, task.owner.snoozeOptions)) > 0)
            task.owner.postpone(snoozeTime);
        else {
            AutoLogoutScheduler.log.info("Auto logout activated.");
            task.owner.callback.onLogout();
            AutoLogoutScheduler.log.info("Auto logout completed.");
        }
    }
}
