/*
 * Queued by StrikeKeyListener to tell the leg table that a strike was typed. The listener's
 * handled flag is set on the first run, so later queued runs from the same listener skip the
 * notification.
 */
package app.ui;

final class StrikeEditRunnable implements Runnable
{
    private StrikeKeyListener listener;

    StrikeEditRunnable(final StrikeKeyListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        if(!listener.handled)
        {
            listener.handled = true;
            listener.table.choiceSource.getTable().onLegChanged(listener.leg, listener.column);
        }
    }
}
