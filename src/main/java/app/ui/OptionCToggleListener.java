/*
 * Item listener for a panel check box that stores its selected state as general option 3 and then
 * publishes the same value as flag 14.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class OptionCToggleListener implements ItemListener {
    private OrderSettingsPanel owner;

    OptionCToggleListener(OrderSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        JCheckBox box = (JCheckBox) event.getSource();
        owner.settings.setGeneralOption3(box.isSelected());
        owner.settings.publishFlag14(box.isSelected());
    }
}
