/*
 * Reacts to a new choice in the exec decision maker type combo by asking the panel to refill the
 * exec ID field, using the dialog's static exec ID as the default.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ExecDecisionTypeListener
        implements ItemListener
{
    private RegulatoryFieldsPanel panel;

    ExecDecisionTypeListener(RegulatoryFieldsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        // A combo box also fires a DESELECTED event for the old item, so only the SELECTED event
        // is acted on.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            final OrderOrigin selectedValue = (OrderOrigin) event.getItem();
            this.panel.applyExecDecision(selectedValue, RegulatoryFieldsDialog.execDecisionId);
        }
    }
}
