package app.ui;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

/**
 * Periodic refresher driven by a Swing Timer that is held by {@link ThrottleRegistry} while started.
 */
public class RefreshTimer
{

    private final JComponent component;

    /** timer delay between refreshes */
    private final int delayMillis;

    private final boolean coalescing;

    /**
     * This starts true so the first tryAcquire succeeds.
     */
    private final AtomicBoolean pending = new AtomicBoolean(true);

    /**
     * Creates a refresher without a component; {@link #refresh()} must then be overridden.
     *
     * @param delayMillis
     *            between successive refreshes
     */
    public RefreshTimer(int delayMillis, boolean coalescing)
    {
        this(null, delayMillis, coalescing);
    }

    public RefreshTimer(JComponent component, int delayMillis, boolean coalescing)
    {
        // The delay must be positive.
        AppUtils.requireTrue(delayMillis > 0);
        this.component = component;
        this.delayMillis = delayMillis;
        this.coalescing = coalescing;
    }

    public final boolean isCoalescing()
    {
        return coalescing;
    }

    /**
     * Atomically clears the flag, so each markPending lets at most one tryAcquire return true.
     */
    public final boolean tryAcquire()
    {
        return pending.getAndSet(false);
    }

    public final void markPending()
    {
        pending.set(true);
    }

    public final int getDelayMillis()
    {
        return delayMillis;
    }

    /**
     * Start periodic refreshes for this refresher.
     *
     * @return this object
     */
    public final RefreshTimer start()
    {
        ThrottleRegistry.getInstance().register(this);
        return this;
    }

    public final void stop()
    {
        ThrottleRegistry.getInstance().unregister(this);
    }

    /**
     * Perform refresh itself. Default implementation does a repaint of the associated component. Override this method to perform another action.
     */
    public void refresh()
    {
        // Fails without a component, so the constructor without one needs refresh overridden.
        AppUtils.requireNonNullWithMessage(component, "no component set - need to override refresh method if no component passed");
        component.repaint();
    }

    /**
     * Stops the periodic refreshes and starts them again, so the next refresh runs at once.
     */
    public final void restart()
    {
        stop();
        start();
    }

}
