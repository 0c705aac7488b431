/*
 * Event-thread task that always replaces the splash progress message and sets the bar only when
 * resetBar is true.
 */
package app.ui;

final class ProgressUpdate implements Runnable {
    private boolean resetBar;
    private int value;
    private String text;
    private StartupSplashPanel owner;

    ProgressUpdate(StartupSplashPanel owner, boolean resetBar, int value, String text) {
        this.owner = owner;
        this.resetBar = resetBar;
        this.value = value;
        this.text = text;
    }

    @Override
    public final void run() {
        if (this.resetBar) {
            // Capped at the bar's maximum; for example, maximum 100 and value 130 give 100.
            this.owner.progressBar.setValue(Math.min(this.value, this.owner.progressBar.getMaximum()));
        }

        this.owner.progressPanel.setMessage(this.text);
    }
}
