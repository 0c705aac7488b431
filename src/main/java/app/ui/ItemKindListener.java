/*
 * Reacts to a new party capacity choice by storing and publishing it. It then resets the
 * investment decision maker field for that capacity with an empty value.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;

final class ItemKindListener implements ItemListener {
    private TextInputField item;
    private OrderSettingsPanel owner;

    ItemKindListener(OrderSettingsPanel owner, TextInputField item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Combo boxes also fire DESELECTED for the old item; only the newly selected one is
        // handled, so each change runs once.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            PartyCapacity capacity = (PartyCapacity) event.getItem();
            owner.settings.setRegulatoryFieldKind(capacity);
            owner.settings.publishRegulatoryFieldKind(capacity);
            OrderSettingsPanel.setInvestDecisionMaker(capacity, "", item);
        }
    }
}
