/*
 * Sends each session update to one of four abstract handlers, chosen by the update's runtime type.
 * Subclasses supply the handlers. The instanceof checks run in a fixed order, so an object that is
 * of more than one of these types reaches only the first matching branch. Any other type is
 * rejected.
 */
package app.ui;

import com.obvevex.ostp.clientserver.RegistryAccess;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DisplayUpdateDispatcher
{
    protected static final Logger logger = LoggerFactory.getLogger(DisplayUpdateDispatcher.class);

    protected abstract void handleQuote(SessionStatusEvent update);

    protected abstract void handleBook(ExchangeEntry eei);

    protected abstract void handleTrade(LicenseSymbolEntry licensedDeal);

    protected abstract void handleStatusUpdate(ConnectionStateEvent statusUpdate);

    /**
     * Dispatches updates received from the session to the matching handler method.
     *
     * @param update update from session
     */
    public final void dispatchUpdate(RegistryAccess update)
    {
        AppUtils.requireNonNull(update);

        logger.debug("Received display update [" + update + "] (" + update.getClass().getSimpleName() + ")");

        if (update instanceof ExchangeEntry)
        {
            handleBook((ExchangeEntry) update);
        }
        else if (update instanceof SessionStatusEvent)
        {
            handleQuote((SessionStatusEvent) update);
        }
        else if (update instanceof LicenseSymbolEntry)
        {
            handleTrade((LicenseSymbolEntry) update);
        }
        else if (update instanceof ConnectionStateEvent)
        {
            handleStatusUpdate((ConnectionStateEvent) update);
        }
        else
        {
            // An update of none of the four types is logged with its stack trace and then thrown
            // to the caller, so it is never silently dropped.
            IllegalArgumentException iae = new IllegalArgumentException("Unknow StatusUpdate type '" + update.getClass().getName() + "'");
            logger.error(iae.getMessage(), iae);
            throw iae;
        }
    }
}
