/*
 * Turns incoming session, book, connection-state and trade events into a traffic-light StatusInfo
 * and hands each one to a StatusRouter, tagged with this node's name, group and sub-name. Session
 * events update two connection flags that together pick the colour. The other event kinds map
 * straight through StatusMapper and leave the flags untouched. The node publishes RED as soon as
 * it is constructed, before any event arrives.
 */
package app.ui;

import com.obvevex.ostp.clientserver.price.SessionState;
import com.obvevex.ostp.utils.status.StatusInfo;

public final class StatusTreeNode extends DisplayUpdateDispatcher {
    private final StatusRouter sink;

    private final String name;
    private final String group;
    private final String subName;

    /**
     * These flags persist across session events so that a later event can combine them. Both start
     * false, which matches the initial RED.
     */
    private boolean physicallyConnected;
    private boolean logicallyConnected;

    public StatusTreeNode(final StatusRouter sink, final String name, final String group, final String subName) {
        this.sink = sink;
        this.name = name;
        this.group = group;
        this.subName = subName;

        // assume that session is disconnected
        this.publishStatus(StatusInfo.Status.RED);
    }

    @Override
    protected final void handleQuote(final SessionStatusEvent quote) {
        final ConnectionState3 sessionStatus = quote.getSessionStatus();
        final StatusInfo.Status newStatus;
        // Example: PHYSICALLY_CONNECTED publishes YELLOW, and a following LOGICALLY_CONNECTED
        // publishes GREEN because both flags are now true.
        switch (sessionStatus) {
            case LOGICALLY_CONNECTED:
                logicallyConnected = true;
                newStatus = (physicallyConnected ? StatusInfo.Status.GREEN : StatusInfo.Status.YELLOW);
                break;
            case PHYSICALLY_CONNECTED:
                physicallyConnected = true;
                newStatus = (logicallyConnected ? StatusInfo.Status.GREEN : StatusInfo.Status.YELLOW);
                break;
            // Logical loss alone keeps the physical flag, so the node drops to YELLOW while that link is up.
            case LOGICALLY_DISCONNECTED:
                logicallyConnected = false;
                newStatus = (physicallyConnected ? StatusInfo.Status.YELLOW : StatusInfo.Status.RED);
                break;
            // Physical loss forces RED but keeps the logical flag, so a later PHYSICALLY_CONNECTED
            // goes straight to GREEN if the logical link was still up.
            case PHYSICALLY_DISCONNECTED:
                physicallyConnected = false;
                newStatus = StatusInfo.Status.RED;
                break;
            // Clearing both flags means both connect events must arrive again before the node can
            // reach GREEN.
            case SHUTDOWN:
                physicallyConnected = false;
                logicallyConnected = false;
                newStatus = StatusInfo.Status.RED;
                break;
            // An unlisted value is logged and rethrown, so no status is published for it and the
            // flags stay unchanged.
            default:
                IllegalArgumentException ex = new IllegalArgumentException("Unhandled SessionStatus (" + sessionStatus + ")");
                logger.error(ex.getMessage(), ex);
                throw ex;
        }

        this.publishStatus(newStatus);
    }


    /**
     * Book, status and trade events take their colour from StatusMapper and never touch the
     * connection flags, so later session events still combine the older flag values.
     */
    @Override
    protected final void handleBook(final ExchangeEntry book) {
        final short bookIndex = book.getConnectionInfo().getStatus();
        this.publishStatus(StatusMapper.fromIndex(bookIndex));
    }

    @Override
    protected final void handleStatusUpdate(final ConnectionStateEvent statusUpdate) {
        final ConnectionState connectionState = statusUpdate.getState();
        this.publishStatus(StatusMapper.fromConnectionState(connectionState));
    }

    @Override
    protected final void handleTrade(final LicenseSymbolEntry trade) {
        final SessionState exchangeStatus = trade.getConnectionInfo();
        this.publishStatus(StatusMapper.fromExchangeStatus(exchangeStatus));
    }

    /**
     * Every handler and the constructor end here. Each call builds a new StatusInfo with the
     * colour's default details and a null fourth argument, then passes it to the sink.
     */
    private void publishStatus(final StatusInfo.Status newStatus) {
        final String newDescription = StatusInfo.getDefaultDetails(newStatus);

        logger.debug("updating status tree [" + this.name + "], [" + this.group +
                "], [" + this.subName + "], [" + newStatus + "]");
        this.sink.routeStatus(new StatusInfo(this.name, this.group, this.subName, null, newStatus, newDescription));
    }
}
