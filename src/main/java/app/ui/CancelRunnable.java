/*
 * Runs on the event thread after a cancel and turns the panel's controls back on through the
 * listener's panel field.
 */
package app.ui;

final class CancelRunnable implements Runnable
{
    private CancelActionListener action;

    CancelRunnable(final CancelActionListener action)
    {
        super();
        this.action = action;
    }

    @Override
    public final void run()
    {
        action.panel.setControlsEnabled(true);
    }
}
