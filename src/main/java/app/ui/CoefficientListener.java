package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * A simple {@link ActionListener} to respond to selection events
 * on one of the checkboxes in the form panel.
 */
final class CoefficientListener implements ActionListener
{
    private StrategyFormPanel form;

    /**
     * Creates a coefficient listener which updates the specified StrategyFormPanel
     *
     * @param form the form which should be updated
     */
    CoefficientListener(final StrategyFormPanel form)
    {
        this.form = form;
    }

    /**
     * Precondition: the event comes from a checkbox; the form decides which column it controls.
     */
    @Override
    public final void actionPerformed(final ActionEvent actionEvent)
    {
        final Object eventSource = actionEvent.getSource();

        AppUtils.requireTrue(eventSource instanceof JCheckBox);

        form.onCheckBoxChanged( (JCheckBox) eventSource);
    }
}
