/*
 * Item listener for a panel check box that stores its selected state as the regulatory field flag
 * and then publishes the same value on every change.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class CheckBoxListener implements ItemListener {
    private OrderSettingsPanel owner;

    CheckBoxListener(OrderSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        JCheckBox box = (JCheckBox) event.getSource();
        owner.settings.setRegulatoryFieldFlag(box.isSelected());
        owner.settings.publishFlag13(box.isSelected());
    }
}
