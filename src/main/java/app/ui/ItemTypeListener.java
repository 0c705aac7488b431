/*
 * Reacts to a new order origin choice by storing and publishing it. It then resets the execution
 * decision maker field for that origin with an empty value.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;

final class ItemTypeListener implements ItemListener {
    private TextInputField item;
    private OrderSettingsPanel owner;

    ItemTypeListener(OrderSettingsPanel owner, TextInputField item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Only the SELECTED event for the new item is handled, so a change does not run twice.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            OrderOrigin origin = (OrderOrigin) event.getItem();
            owner.settings.setRegulatoryFieldType(origin);
            owner.settings.publishRegulatoryFieldType(origin);
            OrderSettingsPanel.setExecDecisionMaker(origin, "", item);
        }
    }
}
