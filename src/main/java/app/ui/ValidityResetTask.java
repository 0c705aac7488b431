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
        // Opens the owner's date dialog, preset to its current good-till-date.
        ValidityComboBox.openDateDialog(this.listener.owner, this.listener.owner.getGoodTillDate());
    }
}
