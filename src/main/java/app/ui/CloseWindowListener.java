/*
 * Closes the given managed window when an action fires, such as a click on the button it is
 * registered on. If the close is vetoed, the listener logs the error through the factory's shared
 * logger and does not rethrow it.
 */
package app.ui;

import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

final class CloseWindowListener implements ActionListener
{
    private ManagedWindow window;

    /**
     * The factory argument is not used or stored; only the window to close is kept.
     */
    CloseWindowListener(ExecutionBookWindowFactory executionBookWindowFactory, ManagedWindow internalFrame)
    {
        window = internalFrame;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        try
        {
            window.setClosed(true);
        }
        catch (PropertyVetoException e1)
        {
            ExecutionBookWindowFactory.log.error("Error when closing Execution Book Window : ", e1);
        }
    }
}
