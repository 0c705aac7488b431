/*
 * Item listener for a panel check box that stores its selected state as general option 2 and then
 * publishes the same value as flag 8.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class OptionBToggleListener implements ItemListener {
    private OrderSettingsPanel owner;

    OptionBToggleListener(OrderSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        JCheckBox box = (JCheckBox) event.getSource();
        owner.settings.setGeneralOption2(box.isSelected());
        owner.settings.publishFlag8(box.isSelected());
    }
}
