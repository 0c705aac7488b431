package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the "remove leg" button.
 */
final class RemoveLegListener implements ActionListener
{
    private StrategyFormPanel form;

    /**
     * Creates the remove leg listener class
     *
     * @param frame the frame
     */
    RemoveLegListener(final StrategyFormPanel frame)
    {
        this.form = frame;
    }

    /**
     * The selected-leg update on the legs table is what removes the leg for this button.
     */
    @Override
    public final void actionPerformed(final ActionEvent actionEvent)
    {
        form.legs.updateSelectedLeg();
    }
}
