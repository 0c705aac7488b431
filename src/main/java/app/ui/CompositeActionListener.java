/*
 * Action listener that runs two tasks in a fixed order on each action event, first then second;
 * the event itself is not read.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to two Runnables.
 */
final class CompositeActionListener implements ActionListener
{
    private Runnable first;
    private Runnable second;

    CompositeActionListener(ExecutionSummaryPanel executionSummaryPanel, Runnable run1, Runnable run2)
    {
        first = run1;
        second = run2;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        first.run();
        second.run();
    }
}
