/*
 * Reacts to a new choice in the invest decision maker type combo by asking the panel to refill the
 * invest ID field, using the dialog's static invest ID as the default.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class InvestDecisionTypeListener
        implements ItemListener
{
    private RegulatoryFieldsPanel panel;

    InvestDecisionTypeListener(RegulatoryFieldsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        // The DESELECTED event for the previous item is ignored, so each change triggers one
        // refill.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            final PartyCapacity selectedValue = (PartyCapacity) event.getItem();
            this.panel.applyInvestDecision(selectedValue, RegulatoryFieldsDialog.investDecisionId);
        }
    }
}
