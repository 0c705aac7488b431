/*
 * Item listener for a panel check box that stores its selected state as general option 1 and then
 * publishes the same value as flag 7.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class SettingsToggleListener implements ItemListener {
    private OrderSettingsPanel owner;

    SettingsToggleListener(OrderSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        JCheckBox box = (JCheckBox) event.getSource();
        owner.settings.setGeneralOption1(box.isSelected());
        owner.settings.publishFlag7(box.isSelected());
    }
}
