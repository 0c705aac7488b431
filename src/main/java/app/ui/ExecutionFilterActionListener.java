/*
 * Forwards every action event to ExecutionFilterPanel.applyFilter with the event's source, so one
 * listener serves all the panel's checkboxes and its clear button.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecutionFilterActionListener implements ActionListener
{
    private ExecutionFilterPanel panel;

    ExecutionFilterActionListener(final ExecutionFilterPanel executionFilterPanel)
    {
        panel = executionFilterPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        final Object source = e.getSource();

        panel.applyFilter(source);
    }
}
