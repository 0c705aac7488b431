/*
 * Listens to a leg-editor spinner and, on each change, queues a SpinnerChangeRunnable that writes
 * the spinner's value into the table model. The fields are package-visible for that runnable.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener implements ChangeListener
{
    final EditableLeg leg;
    final JSpinner spinner;
    final Column column;
    final StrategyLegEditorModel table;

    SpinnerChangeListener(final StrategyLegEditorModel table, final EditableLeg leg, final JSpinner spinner,
        final Column column)
    {
        super();
        this.table = table;
        this.leg = leg;
        this.spinner = spinner;
        this.column = column;
    }

    @Override
    public final void stateChanged(final ChangeEvent event)
    {
        // Deferred with invokeLater, so the model is updated only after the current event has been
        // dispatched.
        SwingUtilities.invokeLater(new SpinnerChangeRunnable(this));
    }
}
