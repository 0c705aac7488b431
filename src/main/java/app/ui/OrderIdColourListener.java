/*
 * Writes the order-id colour check box's state into the shared viewer settings on every item
 * event, then repaints the viewer; it takes the new value from the box itself, not from the event.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class OrderIdColourListener implements ItemListener {
    private JCheckBox checkBox = null;
    private BlotterColourSettingsPanel panel = null;

    OrderIdColourListener(BlotterColourSettingsPanel parent, JCheckBox orderIdColourCheckBox) {
        this.panel = parent;
        this.checkBox = orderIdColourCheckBox;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        panel.settings.setOrderIdColourEnabled(checkBox.isSelected());
        panel.viewer.repaint();
    }
}
