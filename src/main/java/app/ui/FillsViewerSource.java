/*
 * Opens an execution ticket for an order node, filled with the given fills when the array has any,
 * and keys the window by the node's label.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfo;

final class FillsViewerSource implements KeyedWindowFactory {

    private TraderApp mainWindow;
    private FillInfo[] fills;
    private OrderNode session;

    FillsViewerSource(TraderApp mainWindow, FillInfo[] fillInfo, OrderNode cs) {
        super();
        this.mainWindow = mainWindow;
        this.fills = fillInfo;
        this.session = cs;
    }

    @Override
    public final GatorWindow createWindow() {
        // When this check fails, the ticket is made without fills.
        if (Values.isNotEmpty(fills)) {
            return ExecutionTicketWindow.createTicketWithFills(mainWindow, session, fills);
        }
        return ExecutionTicketWindow.createTicket(mainWindow, session);
    }

    @Override
    public final Object getKey() {
        // The key depends only on the node, so factories for one node with different fills share a
        // key.
        return session.getLabel();
    }
}
