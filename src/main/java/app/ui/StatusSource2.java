package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

/**
 * Implemented by panels which can supply a pilot row.
 */
public interface StatusSource2
{
    OrderHolder getPilotRow();

    /**
     * By default the pilot row is never locked.
     */
    default boolean isPilotLocked()
    {
        return false;
    }
}
