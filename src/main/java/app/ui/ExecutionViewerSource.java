/*
 * Creates execution viewer windows over an event list of executions, chosen by whether an order
 * node is given: with no node it opens the outstanding-executions window, otherwise a viewer for
 * that node.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.frontend.viewers.executions2.viewer.ExecutionViewerWindow;
import com.obvevex.ostp.frontend.viewers.executions2.viewer.OutstandingExecutionViewerWindow;

final class ExecutionViewerSource implements KeyedWindowFactory {
    private EventList executions;
    private OrderNode session;

    ExecutionViewerSource(TraderApp app, OrderNode cs, EventList list) {
        super();
        session = cs;
        executions = list;
    }

    @Override
    public final GatorWindow createWindow() {
        GatorWindow gw;
        if (session == null) gw = new OutstandingExecutionViewerWindow(executions);
        else gw = new ExecutionViewerWindow(session, executions);
        return gw;
    }

    @Override
    public final Object getKey() {
        // Without a node the key is this fixed string, so every such factory yields the same key
        // whatever its list holds.
        if (session == null) {
            return "Execution viewer for order -";
        }
        return ExecutionViewerWindow.getDescription(session, executions);
    }
}
