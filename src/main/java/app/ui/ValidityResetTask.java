package app.ui;

/**
 * Runnable posted by the validity listener to refresh the good-till-date later on the event
 * thread.
 */
final class ValidityResetTask implements Runnable
{
    // Fields
    private ValidityChangeListener listener;

    // Constructor
    ValidityResetTask(ValidityChangeListener owner)
    {
        this.listener = owner;
    }

    // Public methods
    @Override
    public final void run()
    {
        // Re-applies the owner's current good-till-date to the owner itself.
        ValidityComboBox.refreshGoodTillDate(this.listener.owner, this.listener.owner.getGoodTillDate());
    }
}
