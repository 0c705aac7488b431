/*
 * Writes one spinner edit into the leg model on the event thread. It translates the stored column
 * to its current index before calling setValue.
 */
package app.ui;

final class SpinnerChangeRunnable implements Runnable
{
    private SpinnerChangeListener listener;

    SpinnerChangeRunnable(final SpinnerChangeListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        listener.table.setValue(listener.leg, listener.spinner, listener.table.indexOfColumn(listener.column));
    }
}
