package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the "add leg" button.
 */
final class AddLegListener implements ActionListener
{
    private StrategyFormPanel form;

    /**
     * Creates a new handler for add leg actions.
     *
     * @param frame the {@link StrategyFormPanel} containing the ComboBuilderPanel
     */
    AddLegListener(final StrategyFormPanel frame)
    {
        this.form = frame;
    }

    /**
     * Makes the legs table the target for the next leg chosen elsewhere; the cast fails unless the
     * table is a ContractAction.
     */
    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        ContextHolder.getContext().addLegTarget((ContractAction) form.legs);
    }
}
