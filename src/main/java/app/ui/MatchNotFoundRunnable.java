/*
 * Shows a modal "not found" message with no parent window. The model passed to the constructor is
 * not kept.
 */
package app.ui;

import javax.swing.JOptionPane;

final class MatchNotFoundRunnable implements Runnable
{
    MatchNotFoundRunnable(final StrategyLegEditorModel table)
    {}

    @Override
    public final void run()
    {
        JOptionPane.showMessageDialog(null, "Matched Contract not found");
    }
}
