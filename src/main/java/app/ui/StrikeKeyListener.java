/*
 * Key listener on a spinner's text field that queues a StrikeEditRunnable for each typed key. The
 * runnable uses the shared fields and the handled flag here to notify the table only on its first
 * run.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

final class StrikeKeyListener extends KeyAdapter
{
    final EditableLeg leg;
    final Column column;
    final StrategyLegEditorModel table;

    /**
     * Starts false; StrikeEditRunnable sets it on its first run.
     */
    boolean handled = false;

    StrikeKeyListener(final StrategyLegEditorModel table, final EditableLeg leg, final Column column)
    {
        super();
        this.table = table;
        this.leg = leg;
        this.column = column;
    }

    @Override
    public final void keyTyped(final KeyEvent event)
    {
        SwingUtilities.invokeLater(new StrikeEditRunnable(this));
    }
}
