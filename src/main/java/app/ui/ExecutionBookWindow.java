/*
 * Window panel that wraps a new ExecutionBookTab, built with the factory's default module
 * settings, and hands it to the multi-instance base. It exposes the tab's exit button so the
 * factory can close the window from it.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstancePanel;
import com.obvevex.ostp.frontend.multiInstance.OuterPanelSettings;

import javax.swing.JButton;

/**
 * A window to display the Execution Book table.
 */
public final class ExecutionBookWindow extends MultiInstancePanel
{
    private static final long serialVersionUID = 1L;

    public ExecutionBookWindow(ExecutionBookWindowFactory executionBookWindowFactory, final EventList data, final boolean readOnly, final OuterPanelSettings settings, ManagedWindow internalFrame)
    {
        super(executionBookWindowFactory, new ExecutionBookTab(data, readOnly, executionBookWindowFactory.createModuleSettings()), settings, internalFrame);
    }

    public final JButton getPilotButton()
    {
        // The cast relies on the content panel being the ExecutionBookTab given to the superclass
        // constructor.
        return ((ExecutionBookTab) contentPanel).getPilotButton();
    }
}
